package cn.renlalia.xlm.web.handler.parameter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import cn.renlalia.xlm.core.bean.ApiObject;
import cn.renlalia.xlm.core.bean.ApiParameterObject;
import cn.renlalia.xlm.core.bean.ParameterType;
import cn.renlalia.xlm.web.handler.ComponentManager;
import cn.renlalia.xlm.web.handler.Context;
import cn.renlalia.xlm.web.handler.parameter.def.AuthorizationBuilder;
import cn.renlalia.xlm.web.handler.parameter.def.IpBuilder;

import javax.servlet.http.Cookie;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class ParameterBuildersTest {

    private final ComponentManager manager = new ComponentManager();
    private final MockHttpServletRequest request = new MockHttpServletRequest();

    /**
     * The compile name is set only when a kind is given, matching how types resolved by name alone
     * are described.
     */
    private Object build(String scope, String name, Class<?> type, ParameterType parameterType) {
        ApiParameterObject parameter = new ApiParameterObject();
        parameter.setScope(scope);
        parameter.setName(name);
        // getCanonicalName gives "int" for primitives and a dotted name for nested classes such as
        // IpBuilder.Ip.
        parameter.setType(type.getCanonicalName());
        parameter.setTypeCompileName(parameterType == null ? null : type.getCanonicalName());
        parameter.setParameterType(parameterType);
        ParameterContext context = new ParameterContext(
                new Context.RequestContext(manager, request, new MockHttpServletResponse(), new ApiObject()), parameter);
        manager.getParameterHandler(parameter).execute(context);
        return context.getResult();
    }

    @Test
    public void eachScopeReadsItsOwnPlace() {
        // The same name "n" is put in every place, so each scope is shown to read only its own
        // source.
        request.addParameter("n", "7");
        request.setAttribute("n", "from request");
        request.getSession().setAttribute("n", "from session");
        request.getServletContext().setAttribute("n", "from application");
        request.addHeader("n", "from header");
        Cookie cookie = new Cookie("n", "from cookie");
        request.setCookies(cookie);

        // DEFAULT reads the request parameter, and the text "7" is converted to the int 7.
        assertEquals(7, build("DEFAULT", "n", int.class, ParameterType.COMMON));
        assertEquals("from request", build("REQUEST", "n", String.class, ParameterType.COMMON));
        assertEquals("from session", build("SESSION", "n", String.class, ParameterType.COMMON));
        assertEquals("from application", build("APPLICATION", "n", String.class, ParameterType.COMMON));
        assertEquals("from header", build("HEADER", "n", String.class, ParameterType.COMMON));
        assertEquals("from cookie", build("COOKIE", "n", String.class, ParameterType.COMMON));
        // A Cookie parameter receives the very cookie with that name; with no such cookie it is
        // null.
        assertSame(cookie, build("DEFAULT", "n", Cookie.class, null));
        assertNull(build("DEFAULT", "other", Cookie.class, null));
    }

    @Test
    public void requestFactsAreTheirOwnTypes() {
        request.setRemoteAddr("10.1.2.3");
        request.addHeader("Authorization", "Bearer x");
        // The names "ip" and "a" are ignored; each value comes from the request itself.
        assertEquals("10.1.2.3", ((IpBuilder.Ip) build("DEFAULT", "ip", IpBuilder.Ip.class, null)).getIp());
        assertEquals("Bearer x",
                ((AuthorizationBuilder.Authorization) build("DEFAULT", "a", AuthorizationBuilder.Authorization.class, null))
                        .getAuthorization());
    }
}
