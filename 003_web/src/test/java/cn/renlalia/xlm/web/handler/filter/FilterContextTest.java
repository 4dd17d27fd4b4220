package cn.renlalia.xlm.web.handler.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.renlalia.xlm.core.bean.ApiObject;
import cn.renlalia.xlm.web.handler.ComponentManager;
import cn.renlalia.xlm.web.handler.Context;
import cn.renlalia.xlm.web.handler.error.ValidateError;
import cn.renlalia.xlm.web.handler.filter.permission.PermissionsSupport;
import cn.renlalia.xlm.web.handler.filter.role.RoleSupport;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class FilterContextTest {

    private final ComponentManager manager = new ComponentManager();
    private final MockHttpServletRequest request = new MockHttpServletRequest();

    /**
     * True if every filter passes; a denial is always a ValidateError with code 103.
     */
    private boolean passes(String filters) {
        ApiObject api = new ApiObject();
        api.setFilters(filters);
        try {
            FilterContext.create(new Context.RequestContext(manager, request, new MockHttpServletResponse(), api), api, manager)
                    .executeAll();
            return true;
        } catch (ValidateError e) {
            assertEquals(103, e.getError());
            return false;
        }
    }

    @Test
    public void theWholeTreeIsEvaluated() {
        assertTrue(passes("open"));
        // A failing role check denies the whole & chain, even though open would pass.
        assertEquals(false, passes("role:a&role:b&open"));
        assertEquals(false, passes("private|role:a"));
        assertTrue(passes("private|open"));
        assertTrue(passes("ip:127.0.0.*"));
        assertEquals(false, passes("ip:10.*.*.*"));

        assertEquals(false, passes("(permission:edit|ip:10.0.0.*)&role:admin"));
        PermissionsSupport.add(request.getSession(), "edit");
        // The permission alone is not enough, because the & also needs role:admin.
        assertEquals(false, passes("(permission:edit|ip:10.0.0.*)&role:admin"));
        RoleSupport.add(request.getSession(), "admin");
        assertTrue(passes("(permission:edit|ip:10.0.0.*)&role:admin"));
        // private denies even when the role and the permission are both present.
        assertEquals(false, passes("(permission:edit|ip:10.0.0.*)&(role:admin&private)"));
        RoleSupport.remove(request.getSession(), "admin");
        assertEquals(false, passes("permission:edit&role:admin"));
    }

    @Test
    public void theDenialCarriesEveryCheck() {
        ApiObject api = new ApiObject();
        api.setFilters("role:a&permission:b");
        try {
            FilterContext.create(new Context.RequestContext(manager, request, new MockHttpServletResponse(), api), api, manager)
                    .executeAll();
            fail();
        } catch (ValidateError e) {
            // Both checks are logged in order with their results: the permission is still checked
            // after the role has failed.
            assertEquals("[role [a] ->false, permission [b] ->false]", e.getLog());
        }
    }
}
