/*
 * Marks its node as failing and records "def [name]" in the shared messages. Only an OR ancestor
 * with a passing sibling can still let the request through.
 */
package cn.renlalia.xlm.web.handler.filter.def;

import cn.renlalia.xlm.web.handler.filter.FilterContext;
import cn.renlalia.xlm.web.handler.filter.FilterHandler;

/**
 * 过滤器.默认. 只执行默认
 *
 */
public class DefaultFilterHandler extends FilterHandler {

    @Override
    public void execute(FilterContext context) {
        String name = context.getNode().getName();
        logger.debug(String.format("def [%s]", name));
        context.getMessages().add(String.format("def [%s]", name));
        context.setResult(false);
    }
}
