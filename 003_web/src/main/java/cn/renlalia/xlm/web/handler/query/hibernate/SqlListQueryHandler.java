/*
 * Runs the merged native SQL with positional parameters and stores the full result list. Each row
 * is mapped by the API's return compile class: JPA entities are added as the query's entity, and
 * ValueObject classes are filled through alias-to-bean. Other classes leave rows as Hibernate's
 * default scalars or Object arrays.
 */
package cn.renlalia.xlm.web.handler.query.hibernate;

import cn.renlalia.xlm.core.annotation.ValueObject;
import cn.renlalia.xlm.web.handler.Context;
import cn.renlalia.xlm.web.handler.query.QueryContext;
import cn.renlalia.xlm.web.handler.query.QueryHandler;

import javax.persistence.Entity;

import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.transform.Transformers;

public class SqlListQueryHandler extends QueryHandler {


    @Override
    public void execute(QueryContext context) {
        SessionFactory sessionFactory = context.getAttribute(Context.ATTR_SESSION_FACTORY);
        Session session = sessionFactory.getCurrentSession();

        SQLQuery sqlQuery = session.createSQLQuery(context.getMergeContext().getQuery());
        for (int i = 0; i < context.getMergeContext().getParameters().size(); i++) {
            sqlQuery.setParameter(i, context.getMergeContext().getParameters().get(i));
        }
        // This checks the return compile class, unlike the single-row handler, which checks the
        // return type class.
        if (context.getApi().getReturnCompileClass().getAnnotation(Entity.class) != null) {
            // entity
            sqlQuery.addEntity(context.getApi().getReturnCompileClass());
        } else if (context.getApi().getReturnCompileClass().getAnnotation(ValueObject.class) != null) {
            sqlQuery.setResultTransformer(Transformers.aliasToBean(context.getApi().getReturnCompileClass()));
        }
        // An empty list, not null, comes back when no row matches.
        context.setResult(sqlQuery.list());
    }

}
