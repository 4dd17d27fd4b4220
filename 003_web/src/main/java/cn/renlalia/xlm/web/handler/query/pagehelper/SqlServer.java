package cn.renlalia.xlm.web.handler.query.pagehelper;

/**
 * SqlServer分页语句，由pagehelper的解析完成
 */
public class SqlServer extends com.github.pagehelper.parser.SqlServer {
}
