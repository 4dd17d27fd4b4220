package cn.renlalia.xlm.web.handler.query.pagehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.renlalia.xlm.web.handler.query.pagehelper.impl.AbstractParser;
import cn.renlalia.xlm.web.handler.query.pagehelper.impl.SqlServerParser;

import org.junit.Test;

public class PageParserTest {

    @Test
    public void countSqlDropsTheOrderWithAndWithoutADialect() {
        PageParser parser = AbstractParser.newParser(PageDialect.of(""));
        assertEquals("SELECT count(0) FROM user WHERE name = ?",
                parser.getCountSql("select id, name from user where name = ? order by id"));
        PageParser sqlServer = AbstractParser.newParser(PageDialect.of("sqlserver"));
        assertTrue(sqlServer instanceof SqlServerParser);
        assertEquals("SELECT count(0) FROM user WHERE name = ?",
                sqlServer.getCountSql("select id, name from user where name = ? order by id"));
    }
}
