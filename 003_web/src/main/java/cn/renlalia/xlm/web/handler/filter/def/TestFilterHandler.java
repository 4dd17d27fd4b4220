/*
 * Always sets its node's result to true and adds no message, because the local flag is fixed at
 * true.
 */
package cn.renlalia.xlm.web.handler.filter.def;

import cn.renlalia.xlm.web.handler.filter.FilterContext;
import cn.renlalia.xlm.web.handler.filter.FilterHandler;

/**
 * test success
 *
 */
public class TestFilterHandler extends FilterHandler {
    @Override
    public void execute(FilterContext context) {
        boolean result = true;
        if (result) {
            context.setResult(true);
        } else {
            context.setResult(false);
        }
    }
}
