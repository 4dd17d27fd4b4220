/*
 * Runs the API's SQL as a MyBatis insert and stores the inserted row count as the context result.
 * The statement is registered once per API id, then runs with the merged API parameters, and the
 * session is released in finally even if the insert fails.
 */
package cn.renlalia.xlm.web.handler.query.mybatic;

import cn.renlalia.xlm.web.handler.Context;
import cn.renlalia.xlm.web.handler.query.QueryContext;

import org.apache.ibatis.mapping.SqlCommandType;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.mybatis.spring.SqlSessionUtils;

/**
 * 插入操作
 * 
 * 
 */
public class MybaticInsertQueryHandler extends MybaticQueryHandler {

	@Override
	public void execute(QueryContext context) {
		SqlSessionFactory sessionFactory = context.getAttribute(Context.ATTR_SESSION_FACTORY);

		// 初始化结点
		String id = context.getApi().getId();
		// The result type is int because insert reports a row count.
		initMappedStatement(context, id, SqlCommandType.INSERT, int.class);

		SqlSession session = null;
        try {
            session = SqlSessionUtils.getSqlSession(sessionFactory);
            // The count is what the database reports for this statement, for example 1 for a
            // single-row insert.
            context.setResult(session.insert(id, context.getMergeContext().getApiParameters()));
        } finally {
        	if(session != null){
        		SqlSessionUtils.closeSqlSession(session, sessionFactory);
        	}
        }
	}
}
