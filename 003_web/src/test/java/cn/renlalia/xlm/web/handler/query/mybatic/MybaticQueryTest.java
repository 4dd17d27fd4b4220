package cn.renlalia.xlm.web.handler.query.mybatic;

import static org.junit.Assert.assertEquals;

import cn.renlalia.xlm.core.bean.ApiObject;
import cn.renlalia.xlm.web.handler.ComponentManager;
import cn.renlalia.xlm.web.handler.Context;
import cn.renlalia.xlm.web.handler.query.Page;
import cn.renlalia.xlm.web.handler.query.QueryContext;
import cn.renlalia.xlm.web.handler.query.velocity.MergeContext;
import cn.renlalia.xlm.web.handler.query.velocity.VelocityQueryEngine;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.session.SqlSessionFactory;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mybatis.spring.SqlSessionFactoryBean;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabase;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseBuilder;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseType;

/**
 * The MyBatis query types, run the way the generated _<Iface>Impl runs them.
 */
public class MybaticQueryTest {

    public static class Item {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    private static SqlSessionFactory sessionFactory;

    @BeforeClass
    public static void createDatabase() throws Exception {
        EmbeddedDatabase database = new EmbeddedDatabaseBuilder().setType(EmbeddedDatabaseType.H2).setName("mybatic").build();
        new JdbcTemplate(database).execute("create table item (id varchar(10) primary key, name varchar(50))");
        SqlSessionFactoryBean factory = new SqlSessionFactoryBean();
        factory.setDataSource(database);
        sessionFactory = factory.getObject();
    }

    private Object query(ComponentManager manager, String id, String queryType, String query, Class<?> type, Object... parameters) {
        manager.setAttribute(Context.ATTR_SESSION_FACTORY, sessionFactory);
        ApiObject api = new ApiObject();
        api.setId(id);
        api.setQueryType(queryType);
        api.setQuery(query);
        api.setReturnCompileClass(type);
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < parameters.length; i += 2) {
            map.put((String) parameters[i], parameters[i + 1]);
        }
        VelocityQueryEngine engine = manager.getVelocityQueryEngine();
        engine.putStringResource(api);
        MergeContext mergeContext = new MergeContext(map, engine.getTemplate(api));
        QueryContext queryContext = new QueryContext(manager, mergeContext, api);
        engine.merge(mergeContext);
        manager.getQueryHandler(queryType).execute(queryContext);
        return queryContext.getResult();
    }

    @Test
    public void eachQueryTypeSeesTheRowsOfTheOthers() {
        ComponentManager manager = new ComponentManager();
        String insert = "insert into item (id, name) values (#{id}, #{name})";
        assertEquals(1, query(manager, "M1", "mInsert", insert, int.class, "id", "a", "name", "O'Neil"));
        assertEquals(1, query(manager, "M1", "mInsert", insert, int.class, "id", "b", "name", "Bo"));
        assertEquals(1, query(manager, "M1", "mInsert", insert, int.class, "id", "c", "name", "Cy"));

        Item item = (Item) query(manager, "M2", "mGet", "select id, name from item where name = #{name}", Item.class, "name", "O'Neil");
        assertEquals("a", item.getId());
        List<?> list = (List<?>) query(manager, "M3", "mList", "select id, name from item #if($name)where name = #{name}#end order by id",
                Item.class, "name", "Bo");
        assertEquals(1, list.size());

        assertEquals(2, query(manager, "M4", "mUpdate", "update item set name = #{name} where id in ('a', 'b')", int.class, "name", "X"));
        assertEquals(1, query(manager, "M5", "mDelete", "delete from item where id = #{id}", int.class, "id", "c"));
    }

    @Test
    public void pagesCountWithAndWithoutADialect() {
        ComponentManager manager = new ComponentManager();
        for (String id : new String[] { "p1", "p2", "p3" }) {
            query(manager, "P0", "mInsert", "insert into item (id, name) values (#{id}, 'page')", int.class, "id", id);
        }
        String page = "select id, name from item where name = #{name} order by id";
        Page<?> last = (Page<?>) query(manager, "P1", "mPage", page, Item.class, "name", "page", "pageNumber", 2, "pageSize", 2);
        assertEquals(BigInteger.valueOf(3), last.getTotal());
        assertEquals("p3", ((Item) last.getList().get(0)).getId());

        ComponentManager sqlServer = new ComponentManager();
        sqlServer.getProps().setValue("web.page.dialect", "sqlserver");
        Page<?> first = (Page<?>) query(sqlServer, "P2", "mPage", page, Item.class, "name", "page", "pageNumber", 0, "pageSize", 0);
        assertEquals(BigInteger.valueOf(3), first.getTotal());
        assertEquals(1, first.getList().size());
        assertEquals("p1", ((Item) first.getList().get(0)).getId());
    }
}
