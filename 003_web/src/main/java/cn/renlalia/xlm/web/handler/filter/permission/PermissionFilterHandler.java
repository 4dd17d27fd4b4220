/*
 * Passes the node when the session's permission list, which PermissionsSupport keeps, contains the
 * value from getLastName. The check and its outcome are logged and added to the shared messages.
 */
package cn.renlalia.xlm.web.handler.filter.permission;

import cn.renlalia.xlm.web.handler.filter.FilterContext;
import cn.renlalia.xlm.web.handler.filter.FilterHandler;

/**
 * 权限过滤
 *
 */
public class PermissionFilterHandler extends FilterHandler {
    @Override
    public void execute(FilterContext context) {
        String name = context.getNode().getLastName();
        Boolean access = PermissionsSupport.check(context.getSession(), name);
        logger.debug(String.format("permission [%s] ->%b", name, access));
        context.getMessages().add(String.format("permission [%s] ->%b", name, access));
        context.setResult(access);
    }
}
