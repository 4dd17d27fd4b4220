/*
 * Runs a paged HQL query and stores a Page holding one page of rows plus the total row count.
 * Offset and limit come from pageNumber and pageSize in the merge context. The total comes from
 * translating the same HQL to SQL with Hibernate's internal translator, then wrapping it in a
 * count query that binds the same parameters.
 */
package cn.renlalia.xlm.web.handler.query.hibernate;

import cn.renlalia.xlm.web.handler.Context;
import cn.renlalia.xlm.web.handler.query.Page;
import cn.renlalia.xlm.web.handler.query.QueryContext;
import cn.renlalia.xlm.web.handler.query.QueryHandler;

import java.math.BigInteger;
import java.util.Collections;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.engine.spi.SessionFactoryImplementor;
import org.hibernate.hql.internal.ast.QueryTranslatorImpl;

public class HqlPageQueryHandler extends QueryHandler {
    /**
     * Compiles the HQL with no substitutions or filters and returns the generated SQL; the session
     * factory must be a SessionFactoryImplementor for the cast.
     */
    private String hqlToSql(SessionFactory sessionFactory, String hql) {
        QueryTranslatorImpl queryTranslator = new QueryTranslatorImpl(hql, hql, Collections.EMPTY_MAP,
                (SessionFactoryImplementor) sessionFactory);
        queryTranslator.compile(Collections.EMPTY_MAP, false);
        return queryTranslator.getSQLString();
    }

    @Override
    public void execute(QueryContext queryContext) {

        SessionFactory sessionFactory = queryContext.getAttribute(Context.ATTR_SESSION_FACTORY);
        Session session = sessionFactory.getCurrentSession();
        Query query = session.createQuery(queryContext.getMergeContext().getQuery());
        for (int i = 0; i < queryContext.getMergeContext().getParameters().size(); i++) {
            query.setParameter(i, queryContext.getMergeContext().getParameters().get(i));
        }
        Integer pageNumner = (Integer) queryContext.getMergeContext().getContext().get("pageNumber");
        pageNumner = (pageNumner != null && pageNumner >= 1) ? pageNumner : 1;
        Integer pageSize = (Integer) queryContext.getMergeContext().getContext().get("pageSize");
        pageSize = (pageSize != null && pageSize >= 1) ? pageSize : 1;
        // Example: pageNumber 2 with pageSize 10 gives first result 10 and at most 10 rows; absent
        // or below-1 values fall back to 1.
        query.setFirstResult((pageNumner - 1) * pageSize);
        query.setMaxResults(pageSize);
        Page<List<?>> page = new Page<List<?>>();
        page.setList(query.list());

        String sql = hqlToSql(sessionFactory, queryContext.getMergeContext().getQuery());

        StringBuffer countSql = new StringBuffer();
        countSql.append("select count(*) from (");
        countSql.append(sql);
        countSql.append(") as _0_count");
        // The generated SQL becomes a derived table, and the same list binds by position again, so
        // the translated placeholders must keep the HQL order.
        SQLQuery sqlQuery = session.createSQLQuery(countSql.toString());
        for (int i = 0; i < queryContext.getMergeContext().getParameters().size(); i++) {
            sqlQuery.setParameter(i, queryContext.getMergeContext().getParameters().get(i));
        }
        // Drivers return the count as BigInteger (MySQL) or Long (H2).
        page.setTotal(new BigInteger(sqlQuery.uniqueResult() + ""));
        queryContext.setResult(page);
    }

}
