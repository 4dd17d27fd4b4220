/*
 * Fetches one row for the API with a MyBatis select and stores it as the context result, mapped to
 * the API's return class. The statement is registered on first use and runs with the merged API
 * parameters in a session that is released afterwards.
 */
package cn.renlalia.xlm.web.handler.query.mybatic;

import cn.renlalia.xlm.web.handler.Context;
import cn.renlalia.xlm.web.handler.query.QueryContext;

import org.apache.ibatis.mapping.SqlCommandType;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.mybatis.spring.SqlSessionUtils;

/**
 * 根据ID直接查询
 * 
 * 
 */
public class MybaticGetQueryHandler extends MybaticQueryHandler {

	@Override
	public void execute(QueryContext context) {
		SqlSessionFactory sessionFactory = context.getAttribute(Context.ATTR_SESSION_FACTORY);

		// 初始化结点
		String id = context.getApi().getId();
		// This overload registers the statement under the API id with the API's return class, so
		// the id on the line above matches it.
		initMappedStatement(context, SqlCommandType.SELECT);

		SqlSession session = null;
        try {
            session = SqlSessionUtils.getSqlSession(sessionFactory);
            // selectOne gives null when no row matches and throws when more than one comes back.
            context.setResult(session.selectOne(id, context.getMergeContext().getApiParameters()));
        } finally {
        	if(session != null){
        		SqlSessionUtils.closeSqlSession(session, sessionFactory);
        	}
        }
	}
}
