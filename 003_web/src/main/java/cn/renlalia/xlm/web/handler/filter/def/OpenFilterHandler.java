/*
 * Lets its node pass. The node name is logged and added to the shared messages, and the result is
 * set to true.
 */
package cn.renlalia.xlm.web.handler.filter.def;

import cn.renlalia.xlm.web.handler.filter.FilterContext;
import cn.renlalia.xlm.web.handler.filter.FilterHandler;

/**
 * 过滤器.开放. 始终通过
 *
 */
public class OpenFilterHandler extends FilterHandler {

    @Override
    public void execute(FilterContext context) {
        logger.debug(context.getNode().getName());
        context.getMessages().add(context.getNode().getName());
        context.setResult(true);
    }
}
