/*
 * Keeps a session's permissions as a list under the "permissions" attribute. add creates the list
 * on first use, remove deletes an entry, check reports membership and clear drops the attribute.
 * All four methods are static synchronized, so calls on every session share one class lock.
 */
package cn.renlalia.xlm.web.handler.filter.permission;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpSession;

/**
 * 验证工具
 *
 */
public class PermissionsSupport {

    /**
     * 添加权限
     *
     * @param httpSession servlet session
     * @param permission   权限值
     */
    public static synchronized void add(HttpSession httpSession, String permission) {
        // The unchecked cast expects a List under this key; any other type there throws
        // ClassCastException.
        List<String> strings = (List<String>) httpSession.getAttribute("permissions");
        if (strings == null) {
            strings = new ArrayList<>();
            httpSession.setAttribute("permissions", strings);
        }

        // Duplicate adds are ignored, so a permission appears at most once and one remove takes it
        // out.
        if (!strings.contains(permission)) {
            strings.add(permission);
        }
    }

    /**
     * 移除权限
     *
     * @param httpSession servlet session
     * @param permission   权限值
     */
    public static synchronized void remove(HttpSession httpSession, String permission) {
        List<String> strings = (List<String>) httpSession.getAttribute("permissions");
        if (strings == null) {
            // Calling remove on a session with no list stores an empty list as a side effect.
            strings = new ArrayList<>();
            httpSession.setAttribute("permissions", strings);
        }

        if (strings.contains(permission)) {
            strings.remove(permission);
        }
    }

    /**
     * 验证权限
     *
     * @param httpSession servlet session
     * @param permission   权限值
     * @return 是否存在权限
     */
    public static synchronized boolean check(HttpSession httpSession, String permission) {
        List<String> strings = (List<String>) httpSession.getAttribute("permissions");
        if (strings == null) {
            // A session that never had a permission added has no list, so every check returns
            // false.
            return false;
        } else {
            return strings.contains(permission);
        }
    }

    /**
     * 清除权限
     *
     * @param httpSession servlet session
     */
    public static synchronized void clear(HttpSession httpSession) {
        // Under the servlet API, setting null works like removeAttribute, so the next add starts a
        // fresh list.
        httpSession.setAttribute("permissions", null);
    }
}
