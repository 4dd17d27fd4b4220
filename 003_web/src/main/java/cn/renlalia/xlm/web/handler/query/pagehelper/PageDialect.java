package cn.renlalia.xlm.web.handler.query.pagehelper;

/**
 * 分页的数据库方言，对应配置web.page.dialect
 */
public enum PageDialect {
    /** limit/offset分页，未配置时使用 */
    mysql,
    sqlserver;

    /**
     * 按名称取方言，不区分大小写；未知或未配置时为mysql
     */
    public static PageDialect of(String name) {
        // Case-insensitive, so "SQLServer" gives sqlserver; null or an unknown name falls through
        // to mysql.
        for (PageDialect dialect : values()) {
            if (dialect.name().equalsIgnoreCase(name)) {
                return dialect;
            }
        }
        return mysql;
    }
}
