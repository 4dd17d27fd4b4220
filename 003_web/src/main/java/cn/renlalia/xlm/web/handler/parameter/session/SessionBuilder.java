/*
 * Resolves a handler parameter from the current session attribute named after the parameter,
 * logging the parameter through Developer before storing the attribute value as the context
 * result.
 */
package cn.renlalia.xlm.web.handler.parameter.session;

import cn.renlalia.xlm.web.Developer;
import cn.renlalia.xlm.web.handler.parameter.ParameterBuilder;
import cn.renlalia.xlm.web.handler.parameter.ParameterContext;

/**
 * 会话请求参数
 * <p>
 */
public final class SessionBuilder extends ParameterBuilder {
    @Override
    public void execute(ParameterContext context) {
        System.err.println(111);
        Developer.log("parameter_" + context.getParameter().getIndex() + " name", context.getParameter());
        // The name is read once and reused for the trace output and the session lookup.
        String name = context.getParameter().getName();
        System.err.println("221:" + name);
        //设置请情参数
        context.setResult(context.getSession().getAttribute(name));
        System.err.println(222);
    }
}
