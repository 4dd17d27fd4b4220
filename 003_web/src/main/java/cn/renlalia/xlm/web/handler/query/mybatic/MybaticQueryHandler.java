/*
 * Common base for the MyBatis handlers. The first time an id is seen, it registers a
 * MappedStatement for it in the session factory's Configuration. That statement is backed by
 * MybaticSqlSource, so its SQL is read from the query context each time it runs. Each statement
 * gets one result map, keyed by the result class name, built once with no explicit mappings and
 * auto-mapping on. Every later statement with that class reuses the same map.
 */
package cn.renlalia.xlm.web.handler.query.mybatic;

import cn.renlalia.xlm.web.handler.Context;
import cn.renlalia.xlm.web.handler.query.QueryContext;
import cn.renlalia.xlm.web.handler.query.QueryHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.ResultMap;
import org.apache.ibatis.mapping.ResultMapping;
import org.apache.ibatis.mapping.SqlCommandType;
import org.apache.ibatis.mapping.SqlSource;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.SqlSessionFactory;

/**
 * 自己写的Query执行器
 * 
 * 
 */
public abstract class MybaticQueryHandler extends QueryHandler {

	protected String initMappedStatement(QueryContext context, String id,
			SqlCommandType type, Class<?> resultType) {
		SqlSessionFactory sessionFactory = context.getAttribute(Context.ATTR_SESSION_FACTORY);

		Configuration configuration = sessionFactory.getConfiguration();

		// One request at a time checks and adds, so two first requests do not add the same id.
		synchronized (configuration) {
			// An id that is already registered is left unchanged, so a later call with another
			// command or result type for it has no effect.
			if (!configuration.hasStatement(id)) {
				SqlSource sqlSource = new MybaticSqlSource(configuration);
				MappedStatement.Builder builder = new MappedStatement.Builder(
						configuration, id, sqlSource, type);
				builder.resultMaps(resultMaps(configuration, resultType));

				MappedStatement mappedStatement = builder.build();
				// 加入结点
				configuration.addMappedStatement(mappedStatement);
			}
		}

		return id;
	}

	/**
	 * Uses the API id, and the API's return class as the result type.
	 */
	protected String initMappedStatement(QueryContext context, SqlCommandType type) {
		return initMappedStatement(context,
				context.getApi().getId(),
				type, 
				context.getApi().getReturnCompileClass());
	}

	protected List<ResultMap> resultMaps(Configuration configuration,
			Class<?> resultType) {
		List<ResultMap> maps = new ArrayList<ResultMap>();

		ResultMap resultMap = null;

		// Configuration rejects a second result map with the same id, so a map that already exists
		// for this class is looked up and not built again.
		if (!configuration.hasResultMap(resultType.getName())) {

			ResultMap.Builder builder = new ResultMap.Builder(configuration,
					resultType.getName(), resultType,
					new ArrayList<ResultMapping>(), true);

			resultMap = builder.build();

			configuration.addResultMap(resultMap);
		} else {
			resultMap = configuration.getResultMap(resultType.getName());
		}

		maps.add(resultMap);

		return maps;
	}
}
