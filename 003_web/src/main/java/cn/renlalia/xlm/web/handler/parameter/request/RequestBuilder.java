/*
 * Resolves a handler parameter from the request attribute named after the parameter, storing its
 * value, or null when absent, as the context result.
 */
package cn.renlalia.xlm.web.handler.parameter.request;

import cn.renlalia.xlm.web.handler.parameter.ParameterBuilder;
import cn.renlalia.xlm.web.handler.parameter.ParameterContext;

/**
 * 请求属性参数
 * <p>
 */
public final class RequestBuilder extends ParameterBuilder {
    @Override
    public void execute(ParameterContext context) {
        //设置请情参数
        context.setResult(context.getRequest().getAttribute(context.getParameter().getName()));
    }
}
