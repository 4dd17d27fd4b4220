/*
 * Turns a query into a paged SQL Server query by passing the context's first-result offset and
 * page size to one shared SqlServer converter; resetParameters leaves the bound parameter list as
 * it is.
 */
package cn.renlalia.xlm.web.handler.query.pagehelper.impl;

import cn.renlalia.xlm.web.handler.query.PageContext;
import cn.renlalia.xlm.web.handler.query.pagehelper.SqlServer;

import java.util.List;

public class SqlServerParser extends AbstractParser
{

    private static final SqlServer pageSql = new SqlServer();

    public String getPageSql(String sql, PageContext context)
    {
        return pageSql.convertToPageSql(sql, context.getFirstResult(), context.getMaxResults());
    }

    public void resetParameters(List<Object> parameters, PageContext context)
    {

    }

}
