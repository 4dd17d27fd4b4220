/*
 * Runs the merged HQL on the current Hibernate session with the merged parameters bound by
 * zero-based position, and stores the full result list as the context result.
 */
package cn.renlalia.xlm.web.handler.query.hibernate;

import cn.renlalia.xlm.web.handler.Context;
import cn.renlalia.xlm.web.handler.query.QueryContext;
import cn.renlalia.xlm.web.handler.query.QueryHandler;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;

public class HqlListQueryHandler extends QueryHandler {


    @Override
    public void execute(QueryContext context) {
        SessionFactory sessionFactory = context.getAttribute(Context.ATTR_SESSION_FACTORY);
        Session session = sessionFactory.getCurrentSession();
        Query query = session.createQuery(context.getMergeContext().getQuery());
        for (int i = 0; i < context.getMergeContext().getParameters().size(); i++) {
            query.setParameter(i, context.getMergeContext().getParameters().get(i));
        }
        // list returns an empty list, not null, when nothing matches.
        context.setResult(query.list());
    }

}
