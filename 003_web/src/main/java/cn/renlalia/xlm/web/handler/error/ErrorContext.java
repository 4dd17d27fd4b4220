/*
 * Request context for error handling that carries the throwable being handled alongside the
 * request data taken from the failing call's context.
 */
package cn.renlalia.xlm.web.handler.error;

import cn.renlalia.xlm.web.handler.Context;

/**
 * 错误会话上下文
 */
public class ErrorContext extends Context.RequestContext {

    private Throwable throwable;

    public ErrorContext(Context.RequestContext context, Throwable throwable) {
        // Only the manager, request, response and API are copied, so the new context's result
        // starts as null even if the wrapped context had one set.
        super(context.getComponentManager(), context.getRequest(), context.getResponse(), context.getApi());
        this.throwable = throwable;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
