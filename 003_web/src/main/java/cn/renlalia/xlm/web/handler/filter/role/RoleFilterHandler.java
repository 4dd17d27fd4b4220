/*
 * Passes the node when the session's role list, which RoleSupport keeps, contains the value from
 * getLastName. The check and its outcome are logged and added to the shared messages.
 */
package cn.renlalia.xlm.web.handler.filter.role;

import cn.renlalia.xlm.web.handler.filter.FilterContext;
import cn.renlalia.xlm.web.handler.filter.FilterHandler;

/**
 * 角色过滤器
 *
 */
public class RoleFilterHandler extends FilterHandler {

    @Override
    public void execute(FilterContext context) {
        String name = context.getNode().getLastName();
        Boolean access = RoleSupport.check(context.getSession(), name);
        logger.debug(String.format("role [%s] ->%b", name, access));
        context.getMessages().add(String.format("role [%s] ->%b", name, access));
        context.setResult(access);
    }
}
