/*
 * Runs the API's select and stores every matching row as a list in the context result, each row
 * mapped to the API's return class. The statement is registered once per API id, and the session
 * is released in finally even when the query fails.
 */
package cn.renlalia.xlm.web.handler.query.mybatic;

import cn.renlalia.xlm.web.handler.Context;
import cn.renlalia.xlm.web.handler.query.QueryContext;

import org.apache.ibatis.mapping.SqlCommandType;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.mybatis.spring.SqlSessionUtils;

/**
 * 抽取多个
 * 
 */
public class MybaticListQueryHandler extends MybaticQueryHandler {

	@Override
	public void execute(QueryContext context) {
		SqlSessionFactory sessionFactory = context.getAttribute(Context.ATTR_SESSION_FACTORY);

		// 初始化结点
		String id = context.getApi().getId();
		initMappedStatement(context, SqlCommandType.SELECT);

		SqlSession session = null;
        try {
            session = SqlSessionUtils.getSqlSession(sessionFactory);
            // No row bounds are passed, so the whole result set is returned, and no match gives an
            // empty list.
            context.setResult(session.selectList(id, context.getMergeContext().getApiParameters()));
        } finally {
        	if(session != null){
        		SqlSessionUtils.closeSqlSession(session, sessionFactory);
        	}
        }
	}
}
