/*
 * Supplies the SQL for the statements registered at runtime. On every call it reads the current
 * query text from the QueryContext tied to the parameter object and parses it again. One
 * registered statement can therefore run whatever SQL the context holds at that moment.
 */
package cn.renlalia.xlm.web.handler.query.mybatic;

import cn.renlalia.xlm.web.handler.query.QueryContext;

import java.util.HashMap;

import org.apache.ibatis.builder.SqlSourceBuilder;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.SqlSource;
import org.apache.ibatis.session.Configuration;

/**
 * 自己写的SqlSource
 * 
 * 
 */
public class MybaticSqlSource implements SqlSource {
	/**
	 * Turns the raw query text into a static SqlSource with placeholder bindings.
	 */
	private SqlSourceBuilder sqlSourceParser;

	public MybaticSqlSource(Configuration config) {
		this.sqlSourceParser = new SqlSourceBuilder(config);
	}

	public BoundSql getBoundSql(Object parameterObject) {
		SqlSource sqlSource = createSqlSource(parameterObject);
		return sqlSource.getBoundSql(parameterObject);
	}

	private SqlSource createSqlSource(Object parameterObject) {
		// The parameter object must lead back to a QueryContext, because the SQL lives there and
		// not in the statement.
		QueryContext context = QueryContext.getQueryContext(parameterObject);

		String sql = context.getMergeContext().getQuery();
		// A null parameter object is parsed against Object.
		Class<?> parameterType = parameterObject == null ? Object.class : parameterObject.getClass();
		return sqlSourceParser.parse(sql, parameterType,
				new HashMap<String, Object>());
	}
}
