/*
 * Runs the merged native SQL on the current Hibernate session with positional parameters and
 * stores the single result, mapped by the API's return type. A JPA entity class is registered as
 * the query's entity, and a ValueObject class gets an alias-to-bean transformer. Any other type
 * leaves Hibernate's default scalar or Object array row.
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

public class SqlGetQueryHandler extends QueryHandler {

    @Override
    public void execute(QueryContext context) {
        SessionFactory sessionFactory = context.getAttribute(Context.ATTR_SESSION_FACTORY);
        Session session = sessionFactory.getCurrentSession();
        SQLQuery sqlQuery = session.createSQLQuery(context.getMergeContext().getQuery());
        for (int i = 0; i < context.getMergeContext().getParameters().size(); i++) {
            sqlQuery.setParameter(i, context.getMergeContext().getParameters().get(i));
        }
        if (context.getApi().getReturnTypeClass().getAnnotation(Entity.class) != null) {
            // entity
            sqlQuery.addEntity(context.getApi().getReturnTypeClass());
        } else if (context.getApi().getReturnTypeClass().getAnnotation(ValueObject.class) != null) {
            // Column aliases in the SQL must match bean property names for the transformer to fill
            // them.
            sqlQuery.setResultTransformer(Transformers.aliasToBean(context.getApi().getReturnTypeClass()));
        }
        // The result is null when no row matches; more than one row makes uniqueResult throw.
        context.setResult(sqlQuery.uniqueResult());
    }

}
