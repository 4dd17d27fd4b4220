/*
 * Base class for components that write an error to the response, routing the generic Context entry
 * point to a typed ErrorContext method that subclasses implement.
 */
package cn.renlalia.xlm.web.handler.error;

import cn.renlalia.xlm.web.handler.Component;
import cn.renlalia.xlm.web.handler.Context;

import org.apache.log4j.Logger;

/**
 * 错误输出器
 */
public abstract class ErrorBuilder implements Component {

    protected transient Logger logger = Logger.getLogger("XLM Error Builder");

    @Override
    public void execute(Context context) {
        // The downcast requires callers to pass an ErrorContext; any other Context throws
        // ClassCastException before a subclass runs.
        this.execute((ErrorContext) context);
    }

    /**
     * 错误信息输出
     * @param context
     */
    public abstract void execute(ErrorContext context);

}
