/*
 * Runs a paged select for the API and stores a Page with the current rows and the total row count.
 * The page size and number come from PageContext and are written back into the parameters. The
 * rows are fetched with RowBounds. getTotal then rewrites the shared query into a count query
 * through the configured dialect's parser and runs it as its own statement. The rows must be
 * fetched first, because getTotal replaces the query text that MybaticSqlSource reads on each
 * call.
 */
package cn.renlalia.xlm.web.handler.query.mybatic;

import cn.renlalia.xlm.web.handler.Context;
import cn.renlalia.xlm.web.handler.query.Page;
import cn.renlalia.xlm.web.handler.query.PageContext;
import cn.renlalia.xlm.web.handler.query.QueryContext;
import cn.renlalia.xlm.web.handler.query.pagehelper.PageDialect;
import cn.renlalia.xlm.web.handler.query.pagehelper.PageParser;
import cn.renlalia.xlm.web.handler.query.pagehelper.impl.AbstractParser;

import java.math.BigInteger;
import java.util.Map;

import org.apache.ibatis.mapping.SqlCommandType;
import org.apache.ibatis.session.RowBounds;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.mybatis.spring.SqlSessionUtils;

/**
 * 分页抽取
 * 
 */
public class MybaticPageQueryHandler extends MybaticQueryHandler {

	@Override
	public void execute(QueryContext context) {

		PageContext pageContext = new PageContext(context);
		Map<String, Object> ps = context.getMergeContext().getApiParameters();
		// The caller's raw values are kept under underscore keys before PageContext's values
		// overwrite the plain keys.
		ps.put("_pageSize", ps.get("pageSize"));
		ps.put("_pageNumber", ps.get("pageNumber"));
		ps.put("pageSize", pageContext.getPageSize());
		ps.put("pageNumber", pageContext.getPageNumber());
		SqlSessionFactory sessionFactory = context.getAttribute(Context.ATTR_SESSION_FACTORY);

		// 初始化结点
		initMappedStatement(context, SqlCommandType.SELECT);

		SqlSession session = null;
		try {
			session = SqlSessionUtils.getSqlSession(sessionFactory);

			// The offset and row limit from PageContext go to MyBatis with the select, so only one
			// page of rows ends up in the list.
			RowBounds rowBounds = new RowBounds(pageContext.getFirstResult(),
					pageContext.getMaxResults());

			Page<Object> page = new Page<Object>();

			page.setList(session.selectList(context.getApi().getId(), ps,
					rowBounds));
			
			// The long count is turned into a BigInteger through its decimal text.
			page.setTotal(new BigInteger(getTotal(context)+""));
			
			context.setResult(page);
		} finally {
			if (session != null) {
				SqlSessionUtils.closeSqlSession(session, sessionFactory);
			}
		}
	}

	public long getTotal(QueryContext context) {
		SqlSessionFactory sessionFactory = context.getAttribute(Context.ATTR_SESSION_FACTORY);

		// The count runs under its own id, the API id plus "_count", with a long result, so its
		// registration and result map stay apart from the row statement's.
		String sid = context.getApi().getId() + "_count";
		initMappedStatement(context, sid, SqlCommandType.SELECT, long.class);

		PageDialect dialect = PageDialect.of(context.getComponentManager()
				.getConfig().getWebPageDialect());
		PageParser parser = AbstractParser.newParser(dialect);
		
		String countSql = parser.getCountSql(context.getMergeContext().getQuery());
		// From here on the merge context holds the count SQL and no longer the original query.
		context.getMergeContext().setQuery(countSql);
		
		SqlSession session = SqlSessionUtils.getSqlSession(sessionFactory);
		try {
			Long total = session.selectOne(sid, context.getMergeContext()
					.getApiParameters());
			
			return total;
		} finally {
			SqlSessionUtils.closeSqlSession(session, sessionFactory);
		}
	}
}
