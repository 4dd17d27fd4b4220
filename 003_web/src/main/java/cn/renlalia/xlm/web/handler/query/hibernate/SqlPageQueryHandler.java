/*
 * Runs a paged native SQL query and stores a Page with one page of mapped rows plus the total row
 * count. Rows are mapped as in the list handler, by the Entity or ValueObject annotation of the
 * return compile class. PageContext turns pageNumber and pageSize into offset and limit. The
 * original SQL text is then wrapped in a count query on a fresh SQLQuery that binds the same
 * parameter list again.
 */
package cn.renlalia.xlm.web.handler.query.hibernate;

import cn.renlalia.xlm.core.annotation.ValueObject;
import cn.renlalia.xlm.web.handler.Context;
import cn.renlalia.xlm.web.handler.query.Page;
import cn.renlalia.xlm.web.handler.query.PageContext;
import cn.renlalia.xlm.web.handler.query.QueryContext;
import cn.renlalia.xlm.web.handler.query.QueryHandler;

import java.math.BigInteger;
import java.util.List;

import javax.persistence.Entity;

import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.transform.Transformers;

public class SqlPageQueryHandler extends QueryHandler {


    @Override
    public void execute(QueryContext queryContext) {
        SessionFactory sessionFactory = queryContext.getAttribute(Context.ATTR_SESSION_FACTORY);
        Session session = sessionFactory.getCurrentSession();
        SQLQuery query = session.createSQLQuery(queryContext.getMergeContext().getQuery());

        // The list is kept so it binds twice, once for the page and once for the count.
        List<Object> ps = queryContext.getMergeContext().getParameters();
        for (int i = 0; i < ps.size(); i++) {
            query.setParameter(i, ps.get(i));
        }

        if (queryContext.getApi().getReturnCompileClass().getAnnotation(Entity.class) != null) {
            // entity
            query.addEntity(queryContext.getApi().getReturnCompileClass());
        } else if (queryContext.getApi().getReturnCompileClass().getAnnotation(ValueObject.class) != null) {
            query.setResultTransformer(Transformers.aliasToBean(queryContext.getApi().getReturnCompileClass()));
        }
        PageContext pageContext = new PageContext(queryContext);
        query.setFirstResult(pageContext.getFirstResult());
        // Example: pageNumber 4 and pageSize 25 read rows 75 through 99.
        query.setMaxResults(pageContext.getMaxResults());

        Page<List<?>> page = new Page<List<?>>();
        page.setList(query.list());


        StringBuffer countSql = new StringBuffer();
        countSql.append("select count(*) from (");
        // getQueryString gives the SQL as written, without the offset and limit, so the count
        // covers every matching row.
        countSql.append(query.getQueryString());
        countSql.append(") as _0_count");
        // The count wraps the query in a derived table, so GROUP BY and DISTINCT count as the
        // rows they give, keeping the same placeholders so the same parameters bind again.
        query = session.createSQLQuery(countSql.toString());
        for (int i = 0; i < ps.size(); i++) {
            query.setParameter(i, ps.get(i));
        }
        // Drivers return the count as BigInteger (MySQL) or Long (H2).
        page.setTotal(new BigInteger(query.uniqueResult() + ""));
        queryContext.setResult(page);
    }
}
