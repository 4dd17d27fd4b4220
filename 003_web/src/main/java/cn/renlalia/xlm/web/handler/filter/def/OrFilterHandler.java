/*
 * Sets an OR node's result from its two already evaluated children. Both children must exist, or
 * getResult on the missing one throws NullPointerException.
 */
package cn.renlalia.xlm.web.handler.filter.def;

import cn.renlalia.xlm.web.handler.filter.FilterContext;
import cn.renlalia.xlm.web.handler.filter.FilterHandler;

/**
 * |
 *
 */
public class OrFilterHandler extends FilterHandler {

    @Override
    public void execute(FilterContext context) {
        FilterContext left = context.getLeftNodeContext();
        FilterContext right = context.getRightNodeContext();
        // For example, false | true gives true.
        boolean result = (left.getResult() || right.getResult());
        logger.debug(String.format("[%s]|[%s] -> %b", left.getNode().getName(), right.getNode().getName(), result));
        context.setResult(result);
    }
}
