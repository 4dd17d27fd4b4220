/*
 * Resolves a handler parameter from the single HTTP request header named after the parameter,
 * storing that header value as the context result.
 */
package cn.renlalia.xlm.web.handler.parameter.header;

import cn.renlalia.xlm.web.handler.parameter.ParameterBuilder;
import cn.renlalia.xlm.web.handler.parameter.ParameterContext;

/**
 * Header请求参数
 * <p>
 */
public final class HeaderStringBuilder extends ParameterBuilder {
    @Override
    public void execute(ParameterContext context) {
        //设置请情参数
        context.setResult(context.getRequest().getHeader(context.getParameter().getName()));
    }
}
