/*
 * Resolves a multi-valued handler parameter by collecting every value of the request header named
 * after the parameter into a String array, which becomes the context result.
 */
package cn.renlalia.xlm.web.handler.parameter.header;

import cn.renlalia.xlm.web.handler.parameter.ParameterBuilder;
import cn.renlalia.xlm.web.handler.parameter.ParameterContext;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * Header请求参数（多值）
 * <p>
 */
public final class HeaderStringLJBuilder extends ParameterBuilder {

    @Override
    public void execute(ParameterContext context) {
        Enumeration<String> strings = context.getRequest().getHeaders(context.getParameter().getName());
        // The servlet API may return null when the container denies header access; an empty array
        // keeps the result non-null.
        if (strings == null) {
            context.setResult(new String[0]);
        } else {
            List<String> list = new ArrayList<String>();
            while (strings.hasMoreElements()) {
                list.add(strings.nextElement());
            }
            context.setResult(list.toArray(new String[list.size()]));
        }
    }
}
