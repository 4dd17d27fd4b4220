/*
 * Builds one Spring web context from src/main/webapp for all tests. Each API call then creates the
 * generated servlet named "_" plus the API id and runs it behind OpenSessionInViewFilter with a
 * mock request, and the JSON the servlet writes is parsed. Every request in one test shares a
 * single mock session, so a login grant made earlier in a test holds for its later calls. The
 * console filter is called directly, with no servlet behind it. The expected rows assume three
 * books in the database: Cosmos, Dune and Emma, with ids b1 and b2 among them.
 */
package example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.renlalia.xlm.web.console.WebConsoleApiFilter;
import cn.renlalia.xlm.web.handler.response.RedirectSupport;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.springframework.orm.hibernate4.support.OpenSessionInViewFilter;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.XmlWebApplicationContext;

/**
 * The example's generated servlets and the console, in its Spring context, as web.xml joins them.
 */
public class ExampleTest {

    private static MockServletContext servletContext;

    @BeforeClass
    public static void startContext() {
        // The base path is relative to the working folder, so tests must run from the example
        // module's folder.
        servletContext = new MockServletContext("src/main/webapp", new FileSystemResourceLoader());
        XmlWebApplicationContext context = new XmlWebApplicationContext();
        context.setServletContext(servletContext);
        context.setConfigLocation("/WEB-INF/applicationContext.xml");
        context.refresh();
        // Registering the context under the root attribute lets the servlets and
        // OpenSessionInViewFilter find it through the servlet context.
        servletContext.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, context);
    }

    /**
     * JUnit 4 creates a new instance for each test method, so each test starts with a fresh
     * session that has no grants.
     */
    private MockHttpSession session = new MockHttpSession(servletContext);

    private MockHttpServletRequest request(String method, String query) {
        MockHttpServletRequest request = new MockHttpServletRequest(servletContext, method, "/");
        request.setSession(session);
        // Splits at "&" and then at each pair's first "=", with no URL decoding: "id=b1' or
        // '1'='1" yields the value "b1' or '1'='1". An empty query gives one empty pair, which is
        // skipped. Every other pair must contain "=".
        for (String pair : query.split("&")) {
            if (!pair.isEmpty()) {
                request.addParameter(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        return request;
    }

    private MockHttpServletResponse call(String api, MockHttpServletRequest request) throws Exception {
        // A new servlet is created and initialized on every call, so no servlet state carries over
        // between calls.
        HttpServlet servlet = (HttpServlet) Class.forName("example._" + api).newInstance();
        servlet.init(new MockServletConfig(servletContext));
        OpenSessionInViewFilter openSessionInView = new OpenSessionInViewFilter();
        openSessionInView.init(new MockFilterConfig(servletContext));
        MockHttpServletResponse response = new MockHttpServletResponse();
        // The chain runs the filter first and the servlet last, so the Hibernate session stays
        // open for the whole call.
        new MockFilterChain(servlet, openSessionInView).doFilter(request, response);
        return response;
    }

    private JSONObject json(String api, String query) throws Exception {
        return JSON.parseObject(call(api, request("GET", query)).getContentAsString());
    }

    @Test
    public void parametersAreBuiltCheckedAndReturnedWithTheReturnProps() throws Exception {
        // published=0 is read as 0 ms and comes back as 0. The data holds only the four properties
        // that @return lists.
        JSONObject book = json("A00101", "title=Dune&copies=3&genre=SCIENCE&published=0").getJSONObject("data");
        assertEquals(JSON.parse("{\"copies\":3,\"genre\":\"SCIENCE\",\"published\":0,\"title\":\"Dune\"}"), book);
        // With no genre given, the @default.genre value FICTION is used.
        assertEquals("FICTION", json("A00101", "title=Dune").getJSONObject("data").getString("genre"));
        // The required title is missing, which gives error 101.
        assertEquals(101, json("A00101", "copies=3").getIntValue("error"));
        // "Dune2" fails the title pattern ^[A-Za-z ]+$ because of the digit, which gives error
        // 102.
        assertEquals(102, json("A00101", "title=Dune2").getIntValue("error"));
        assertTrue(call("A00101", request("GET", "title=Dune&jsonpCallback=show")).getContentAsString()
                .startsWith("/**/show({"));
        // DELETE is refused with HTTP 405.
        assertEquals(405, call("A00101", request("DELETE", "title=Dune")).getStatus());
    }

    @Test
    public void filtersDenyUntilTheLoginGrants() throws Exception {
        // Before login, both checks fail, the log lists each one, and the call is refused with
        // 103.
        JSONObject denied = json("A00103", "");
        assertEquals(103, denied.getIntValue("error"));
        assertEquals("[permission [book.edit] ->false, role [editor] ->false]", denied.getString("log"));
        assertEquals("ann", json("A00102", "name=ann").getString("data"));
        // The same session now holds the login's grants, so the filters pass.
        assertEquals("edited", json("A00103", "").getString("data"));
        // A private endpoint stays refused even after login.
        assertEquals(103, json("A00104", "").getIntValue("error"));
    }

    @Test
    public void scopesReadHeaderCookieSessionAndDatabase() throws Exception {
        // Read back through the SESSION scope of the user parameter.
        session.setAttribute("user", "ann");
        MockHttpServletRequest request = request("GET", "");
        // The header name comes from @name.agent rather than the parameter name.
        request.addHeader("X-Agent", "agent1");
        request.setCookies(new Cookie("token", "t1"));
        assertEquals("agent1,t1,ann", JSON.parseObject(call("A00109", request).getContentAsString()).getString("data"));
        // The DATABASE scope loads the book whose id is given in the "id" parameter. Only title
        // and genre are returned, as @return lists.
        assertEquals(JSON.parse("{\"genre\":\"SCIENCE\",\"title\":\"Cosmos\"}"), json("A00110", "id=b2").getJSONObject("data"));
    }

    @Test
    public void imageRedirectAndTextAreTheirOwnResponses() throws Exception {
        MockHttpServletResponse image = call("A00105", request("GET", ""));
        assertEquals("image/png", image.getContentType());
        // 0x89 is the first byte of the PNG file signature.
        assertEquals((byte) 0x89, image.getContentAsByteArray()[0]);
        assertTrue(image.getDateHeader("Expires") > System.currentTimeMillis());
        MockHttpServletResponse redirect = call("A00106", request("GET", ""));
        assertEquals(302, redirect.getStatus());
        // The redirect URL has the form "/A00107?redirectDataId=<id>", so removing that prefix
        // leaves the id.
        String id = redirect.getRedirectedUrl().substring("/A00107?redirectDataId=".length());
        // The redirect data is kept in the session under that id.
        assertEquals("from A00106", RedirectSupport.get(session, id));
        assertEquals("plain text", call("A00107", request("GET", "")).getContentAsString());
    }

    @Test
    public void errorsBecomeTheirJson() throws Exception {
        JSONObject service = json("A00108", "");
        assertEquals(1001, service.getIntValue("error"));
        assertEquals("error 1001: no such book", service.getString("errorMessage"));
        // The published_pattern parameter sets the date pattern, and the unusable pattern "qqq"
        // gives error 10.
        assertEquals(10, json("A00101", "title=Dune&published=1&published_pattern=qqq").getIntValue("error"));
    }

    @Test
    public void theListenerHearsThePublishedEvent() throws Exception {
        // The listener and its list live in the shared context and survive earlier tests, so only
        // the difference between two calls is checked.
        int before = json("A00111", "title=Emma").getIntValue("data");
        assertEquals(before + 1, json("A00111", "title=Dune").getIntValue("data"));
    }

    @Test
    public void hibernateQueriesAnswerWithRowsAndPages() throws Exception {
        assertEquals(JSON.parse("{\"copies\":3,\"title\":\"Dune\"}"), json("Q00201", "id=b1").getJSONObject("data"));
        // The quoting in the injected value does not widen the match, so no row comes back and the
        // response has no data.
        assertFalse(json("Q00201", "id=b1' or '1'='1").containsKey("data"));
        assertEquals(JSON.parse("[{\"title\":\"Dune\"},{\"title\":\"Emma\"}]"), json("Q00202", "genre=FICTION").getJSONArray("data"));
        // Sorted by title the rows are Cosmos, Dune, Emma; page 2 of size 2 holds only Emma, and
        // total still counts all 3.
        assertEquals(JSON.parse("{\"list\":[{\"title\":\"Emma\"}],\"total\":3}"),
                json("Q00203", "pageNumber=2&pageSize=2").getJSONObject("data"));
        assertEquals(JSON.parse("{\"copies\":5,\"title\":\"Cosmos\"}"), json("Q00204", "title=Cosmos").getJSONObject("data"));
        // Only books with at least 2 copies are listed, in title order.
        assertEquals(JSON.parse("[{\"copies\":5,\"title\":\"Cosmos\"},{\"copies\":3,\"title\":\"Dune\"}]"),
                json("Q00205", "copies=2").getJSONArray("data"));
        // With page number and size both 0, the expected result is just the first row, with a
        // total of 3.
        assertEquals(JSON.parse("{\"list\":[{\"copies\":5,\"title\":\"Cosmos\"}],\"total\":3}"),
                json("Q00206", "pageNumber=0&pageSize=0").getJSONObject("data"));
    }

    private String consoleText(WebConsoleApiFilter filter, String query) throws Exception {
        MockHttpServletRequest request = request("GET", query);
        // This servlet path selects the console's API response.
        request.setServletPath("/xlm-web-console/response-api");
        MockHttpServletResponse response = new MockHttpServletResponse();
        // The empty chain has nothing behind it, so the filter must write the whole response
        // itself.
        filter.doFilter(request, response, new MockFilterChain());
        return response.getContentAsString();
    }

    private JSONObject console(WebConsoleApiFilter filter, String query) throws Exception {
        return JSON.parseObject(consoleText(filter, query));
    }

    @Test
    public void theConsoleDescribesTheCompiledApis() throws Exception {
        WebConsoleApiFilter filter = new WebConsoleApiFilter();
        MockFilterConfig config = new MockFilterConfig(servletContext);
        // The console describes only the APIs and types in the package named here.
        config.addInitParameter("package", "example");
        filter.init(config);

        assertTrue(console(filter, "method=apiList").getJSONArray("data").toJSONString().contains("\"id\":\"A00101\""));
        JSONArray response = console(filter, "method=responseInfo&id=A00110&level=1").getJSONArray("data");
        // At level 1, the third response item describes $.data.
        assertEquals("$.data", response.getJSONObject(2).getString("key"));
        JSONArray book = console(filter, "method=entityInfo&key=$.data&type=example.Book&level=1").getJSONArray("data");
        assertEquals("$.data.title", book.getJSONObject(0).getString("key"));
        String entities = console(filter, "method=entities").getJSONArray("data").toJSONString();
        assertTrue(entities.contains("\"name\":\"example.Book\"") && entities.contains("\"name\":\"example.BookView\""));
        String enums = console(filter, "method=enums").getJSONArray("data").toJSONString();
        // Each genre is paired with its label from the enum mapping, in declaration order.
        assertTrue(enums, enums.contains("{\"FICTION\":\"Fiction\",\"SCIENCE\":\"Science\"}"));
        assertFalse(console(filter, "method=test").containsKey("data"));
        assertTrue(consoleText(filter, "method=test&jsonpCallback=show").startsWith("show({"));
    }
}
