/*
 * Request context that also carries the one ApiParameterObject being resolved. Builders read the
 * parameter's name and type from it and store the value through the inherited setResult.
 */
package cn.renlalia.xlm.web.handler.parameter;

import cn.renlalia.xlm.core.bean.ApiParameterObject;
import cn.renlalia.xlm.web.handler.Context;

public class ParameterContext extends Context.RequestContext
{
	private ApiParameterObject parameter;
	
	public ParameterContext(Context.RequestContext ctx, ApiParameterObject parameter)
	{
		// Carries over the component manager, request, response and api from the enclosing request
		// context.
		super(ctx.getComponentManager(), ctx.getRequest(), ctx.getResponse(), ctx.getApi());
		this.parameter = parameter;
	}
	
	public ApiParameterObject getParameter()
	{
		return parameter;
	}
}
