package cn.renlalia.xlm.web.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.renlalia.xlm.core.bean.ApiObject;
import cn.renlalia.xlm.core.bean.ApiParameterObject;
import cn.renlalia.xlm.core.bean.ParameterType;
import cn.renlalia.xlm.web.handler.error.ServiceError;
import cn.renlalia.xlm.web.handler.error.service.DefaultServiceErrorHandler;
import cn.renlalia.xlm.web.handler.error.throwable.DefaultThrowableErrorHandler;
import cn.renlalia.xlm.web.handler.filter.def.AndFilterHandler;
import cn.renlalia.xlm.web.handler.filter.def.DefaultFilterHandler;
import cn.renlalia.xlm.web.handler.filter.permission.PermissionFilterHandler;
import cn.renlalia.xlm.web.handler.parameter.def.DefaultBuilder;
import cn.renlalia.xlm.web.handler.parameter.def.EnumBuilder;
import cn.renlalia.xlm.web.handler.parameter.def.HttpServletRequestBuilder;
import cn.renlalia.xlm.web.handler.parameter.def.StringBuilder;
import cn.renlalia.xlm.web.handler.parameter.header.HeaderStringBuilder;
import cn.renlalia.xlm.web.handler.parameter.session.SessionBuilder;
import cn.renlalia.xlm.web.handler.query.hibernate.HqlGetQueryHandler;
import cn.renlalia.xlm.web.handler.response.DefaultResponseHandler;
import cn.renlalia.xlm.web.handler.response.ImageResponseHandler;

import org.junit.Test;

public class ComponentManagerTest {

    private final ComponentManager manager = new ComponentManager();

    /**
     * A null scope keeps the "DEFAULT" scope the parameter object starts with.
     */
    private Class<?> parameterHandler(String scope, String type, String compileName, ParameterType parameterType) {
        ApiParameterObject parameter = new ApiParameterObject();
        if (scope != null) {
            parameter.setScope(scope);
        }
        parameter.setType(type);
        parameter.setTypeCompileName(compileName);
        parameter.setParameterType(parameterType);
        return manager.getParameterHandler(parameter).getClass();
    }

    @Test
    public void parametersFallBackFromTypeToScope() {
        // An exact type match comes first, then the parameter kind: an ENUM gets EnumBuilder, and
        // an unknown ENTITY falls back to DefaultBuilder.
        assertEquals(StringBuilder.class, parameterHandler(null, "java.lang.String", "java.lang.String", ParameterType.COMMON));
        // Matched by type name alone, with no compile name and no kind.
        assertEquals(HttpServletRequestBuilder.class, parameterHandler(null, "javax.servlet.http.HttpServletRequest", null, null));
        assertEquals(EnumBuilder.class, parameterHandler(null, "a.Color", "a.Color", ParameterType.ENUM));
        assertEquals(DefaultBuilder.class, parameterHandler(null, "a.Unknown", "a.Unknown", ParameterType.ENTITY));
        // A non-default scope takes over from the type; scope names match regardless of case, as
        // "HEADER" and "session" show.
        assertEquals(HeaderStringBuilder.class, parameterHandler("HEADER", "java.lang.String", "java.lang.String", ParameterType.COMMON));
        assertEquals(SessionBuilder.class, parameterHandler("session", "a.User", "a.User", ParameterType.ENTITY));
    }

    @Test
    public void errorsAreHandledByTheirRootCause() {
        ApiObject api = new ApiObject();
        api.setReturnTypeName("java.lang.String");
        // The handler is chosen by root cause: a ServiceError wrapped in a RuntimeException still
        // reaches the service handler, and any other throwable reaches the throwable handler.
        assertEquals(DefaultServiceErrorHandler.class, manager.getErrorHandler(new ServiceError(1), api).getClass());
        assertEquals(DefaultServiceErrorHandler.class,
                manager.getErrorHandler(new RuntimeException(new ServiceError(1)), api).getClass());
        assertEquals(DefaultThrowableErrorHandler.class, manager.getErrorHandler(new IllegalStateException(), api).getClass());
    }

    @Test
    public void filtersResponsesAndQueriesAreFoundByName() {
        // A filter is found by name, and may take an argument; the & operator has its own handler
        // and "private" uses the default one.
        assertEquals(PermissionFilterHandler.class, manager.getFilterHandler("permission", "user.edit").getClass());
        assertEquals(AndFilterHandler.class, manager.getFilterHandler("&").getClass());
        assertEquals(DefaultFilterHandler.class, manager.getFilterHandler("private").getClass());
        ApiObject api = new ApiObject();
        api.setReturnTypeName("cn.renlalia.xlm.web.handler.response.Image");
        // Response handlers are chosen by the return type name, and an unknown type falls back to
        // DefaultResponseHandler.
        assertEquals(ImageResponseHandler.class, manager.getResponseHandler(api).getClass());
        api.setReturnTypeName("a.User");
        assertEquals(DefaultResponseHandler.class, manager.getResponseHandler(api).getClass());
        assertEquals(HqlGetQueryHandler.class, manager.getQueryHandler("hqlGet").getClass());
        // Unlike the other lookups, an unknown query name gives null, not a default.
        assertNull(manager.getQueryHandler("nothing"));
    }
}
