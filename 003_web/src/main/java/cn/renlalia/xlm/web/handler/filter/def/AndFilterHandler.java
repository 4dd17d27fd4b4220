/*
 * Sets an AND node's result from its two children, which FilterContext has already evaluated. A
 * node missing either child fails with NullPointerException.
 */
package cn.renlalia.xlm.web.handler.filter.def;

import cn.renlalia.xlm.web.handler.filter.FilterContext;
import cn.renlalia.xlm.web.handler.filter.FilterHandler;

/**
 * &
 *
 */
public class AndFilterHandler extends FilterHandler {

    @Override
    public void execute(FilterContext context) {
        FilterContext left = context.getLeftNodeContext();
        FilterContext right = context.getRightNodeContext();
        // For example, true & false gives false.
        boolean result = (left.getResult() && right.getResult());
        logger.debug(String.format("[%s]&[%s] -> %b", left.getNode().getName(), right.getNode().getName(), result));
        context.setResult(result);
    }
}
