/*
 * Runs the API's SQL as a MyBatis update and stores the number of changed rows as the context
 * result. The statement is registered under the API id on first use. It runs with the merged API
 * parameters, and the session is released afterwards even if the update throws.
 */
package cn.renlalia.xlm.web.handler.query.mybatic;

import cn.renlalia.xlm.web.handler.Context;
import cn.renlalia.xlm.web.handler.query.QueryContext;

import org.apache.ibatis.mapping.SqlCommandType;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.mybatis.spring.SqlSessionUtils;

/**
 * 修改操作
 * 
 * 
 */
public class MybaticUpdateQueryHandler extends MybaticQueryHandler {

	@Override
	public void execute(QueryContext context) {
		SqlSessionFactory sessionFactory = context.getAttribute(Context.ATTR_SESSION_FACTORY);

		// 初始化结点
		String id = context.getApi().getId();
        // The result type is int because update returns a row count.
        initMappedStatement(context, id, SqlCommandType.UPDATE, int.class);

        SqlSession session = null;
        try {
            session = SqlSessionUtils.getSqlSession(sessionFactory);
            // A statement that matches no rows still succeeds and stores 0.
            context.setResult(session.update(id, context.getMergeContext().getApiParameters()));
        } finally {
        	if(session != null){
        		SqlSessionUtils.closeSqlSession(session, sessionFactory);
        	}
        }
	}
}
