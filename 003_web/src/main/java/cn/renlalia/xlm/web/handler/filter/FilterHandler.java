/*
 * Adapts the generic Component call to filter handlers by casting the context to FilterContext and
 * passing it to the typed execute that subclasses implement.
 */
package cn.renlalia.xlm.web.handler.filter;

import cn.renlalia.xlm.web.handler.Component;
import cn.renlalia.xlm.web.handler.Context;

import org.apache.log4j.Logger;

/**
 * 过滤器处理
 *
 */
public abstract class FilterHandler implements Component {

    protected transient Logger logger = Logger.getLogger("XLM Filter Handler");

    @Override
    public void execute(Context context) {
        execute((FilterContext) context);
    }

    public abstract void execute(FilterContext context);

}
