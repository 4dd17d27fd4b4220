/*
 * Keeps a session's roles as a list under the "roles" attribute, separate from permissions. add
 * creates the list on first use, remove deletes an entry, check reports membership and clear drops
 * the attribute. All four methods are static synchronized on this class.
 */
package cn.renlalia.xlm.web.handler.filter.role;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpSession;

/**
 * 验证工具
 *
 */
public class RoleSupport {

    /**
     * 添加角色
     *
     * @param httpSession servlet session
     * @param permission   权限
     */
    public static synchronized void add(HttpSession httpSession, String permission) {
        // The unchecked cast expects a List under "roles"; any other type there throws
        // ClassCastException.
        List<String> strings = (List<String>) httpSession.getAttribute("roles");
        if (strings == null) {
            strings = new ArrayList<>();
            httpSession.setAttribute("roles", strings);
        }

        // Adding a role that is already present does nothing, so each role is stored at most once.
        if (!strings.contains(permission)) {
            strings.add(permission);
        }

    }

    /**
     * 移除角色
     *
     * @param httpSession servlet session
     * @param permission   权限
     */
    public static synchronized void remove(HttpSession httpSession, String permission) {
        List<String> strings = (List<String>) httpSession.getAttribute("roles");
        if (strings == null) {
            // Calling remove on a session with no list stores an empty list, so later calls find
            // the attribute present.
            strings = new ArrayList<>();
            httpSession.setAttribute("roles", strings);
        }

        if (strings.contains(permission)) {
            strings.remove(permission);
        }

    }

    /**
     * 验证角色
     *
     * @param httpSession servlet session
     * @param permission   权限
     * @return 是否具有权限
     */
    public static synchronized boolean check(HttpSession httpSession, String permission) {
        List<String> strings = (List<String>) httpSession.getAttribute("roles");
        if (strings == null) {
            // No list means no roles were ever added, so check returns false.
            return false;
        } else {
            return strings.contains(permission);
        }

    }

    /**
     * 清除角色
     *
     * @param httpSession servlet session
     */
    public static synchronized void clear(HttpSession httpSession) {
        // Setting null removes the attribute under the servlet API, so later checks return false
        // until add runs again.
        httpSession.setAttribute("roles", null);
    }
}
