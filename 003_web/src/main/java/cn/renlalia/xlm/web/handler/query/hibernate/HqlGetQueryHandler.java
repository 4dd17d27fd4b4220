/*
 * Runs the merged HQL on the current Hibernate session, binding the merged parameters by position
 * and logging the query text and each value through Developer, then stores the single matching
 * result as the context result.
 */
package cn.renlalia.xlm.web.handler.query.hibernate;

import cn.renlalia.xlm.web.Developer;
import cn.renlalia.xlm.web.handler.Context;
import cn.renlalia.xlm.web.handler.query.QueryContext;
import cn.renlalia.xlm.web.handler.query.QueryHandler;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;

public class HqlGetQueryHandler extends QueryHandler {


    @Override
    public void execute(QueryContext context) {
        SessionFactory sessionFactory = context.getAttribute(Context.ATTR_SESSION_FACTORY);
        Session session = sessionFactory.getCurrentSession();

        Query query = session.createQuery(context.getMergeContext().getQuery());
        Developer.log("Hibernate HqlGet:hql", query.getQueryString());
        for (int i = 0; i < context.getMergeContext().getParameters().size(); i++) {
            // Parameters bind by zero-based position in list order, so the list must follow the
            // placeholder order of the merged query.
            query.setParameter(i, context.getMergeContext().getParameters().get(i));
            Developer.log("Hibernate HqlGet:Param_" + i, context.getMergeContext().getParameters().get(i));
        }

        // uniqueResult gives null when no row matches and throws when more than one row matches.
        context.setResult(query.uniqueResult());
    }

}
