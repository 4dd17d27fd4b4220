package cn.renlalia.xlm.web.handler.query.pagehelper;

import cn.renlalia.xlm.web.handler.query.PageContext;

import java.util.List;

/**
 * Parser class
 *
 */
public interface PageParser {

    /**
     * get a count sql by origin sql
     *
     * @param sql
     * @return
     */
    String getCountSql(String sql);

    /**
     * get a page sql by setted params
     *
     * @param sql
     * @param context
     * @return
     */
    String getPageSql(String sql, PageContext context);

    /**
     * set jdbc page parameters
     *
     * @param params
     * @param context
     */
    void resetParameters(List<Object> params, PageContext context);

}
