package cn.renlalia.xlm.web.handler.query.pagehelper.impl;

import cn.renlalia.xlm.web.handler.query.PageContext;
import cn.renlalia.xlm.web.handler.query.pagehelper.PageDialect;
import cn.renlalia.xlm.web.handler.query.pagehelper.PageParser;

import com.github.pagehelper.parser.CountSqlParser;

import java.util.List;

/**
 * 各方言共用的count语句（由pagehelper的CountSqlParser生成）；默认以limit/offset分页
 */
public abstract class AbstractParser implements PageParser
{

    /**
     * One parser instance is shared by every page parser.
     */
    private static final CountSqlParser countSqlParser = new CountSqlParser();

    public static PageParser newParser(PageDialect dialect)
    {
        if (dialect == PageDialect.sqlserver)
        {
            return new SqlServerParser();
        }
        // Anonymous subclass for every dialect but sqlserver, keeping the limit/offset defaults.
        return new AbstractParser()
        {
        };
    }

    public String getCountSql(String sql)
    {
        return countSqlParser.getSmartCountSql(sql);
    }

    public String getPageSql(String sql, PageContext context)
    {
        // With maxResults 20 and firstResult 40 this appends " limit 20 offset 40", the third page
        // of 20. The numbers are written into the text, not bound.
        return sql + " limit " + context.getMaxResults() + " offset " + context.getFirstResult();
    }

    /**
     * Nothing to adjust, because the page values are in the SQL text and not in the bound
     * parameters.
     */
    public void resetParameters(List<Object> parameters, PageContext context)
    {

    }
}
