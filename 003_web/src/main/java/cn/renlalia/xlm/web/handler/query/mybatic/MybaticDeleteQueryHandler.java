/*
 * Runs the API's SQL as a MyBatis delete and stores the number of affected rows as the context
 * result. The statement is registered under the API id on first use. It then runs with the merged
 * API parameters, and the session is released in the finally block.
 */
package cn.renlalia.xlm.web.handler.query.mybatic;

import cn.renlalia.xlm.web.handler.Context;
import cn.renlalia.xlm.web.handler.query.QueryContext;

import org.apache.ibatis.mapping.SqlCommandType;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.mybatis.spring.SqlSessionUtils;

/**
 * 删除操作
 * 
 * 
 */
public class MybaticDeleteQueryHandler extends MybaticQueryHandler {

	@Override
	public void execute(QueryContext context) {
		SqlSessionFactory sessionFactory = context.getAttribute(Context.ATTR_SESSION_FACTORY);

		// 初始化结点
		String id = context.getApi().getId();
        // The result type is int because delete returns a row count and not mapped rows.
        initMappedStatement(context, id, SqlCommandType.DELETE, int.class);

        SqlSession session = null;
        try {
            session = SqlSessionUtils.getSqlSession(sessionFactory);
            context.setResult(session.delete(id, context.getMergeContext().getApiParameters()));
        } finally {
        	// The session stays null if getSqlSession failed, and then there is nothing to close.
        	if(session != null){
        		SqlSessionUtils.closeSqlSession(session, sessionFactory);
        	}
        }
	}
}
