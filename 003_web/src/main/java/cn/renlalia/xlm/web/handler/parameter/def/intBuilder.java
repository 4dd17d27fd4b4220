/*
 * Binds a primitive int parsed from the request parameter.
 */
package cn.renlalia.xlm.web.handler.parameter.def;

import cn.renlalia.xlm.web.handler.parameter.ParameterBuilder;
import cn.renlalia.xlm.web.handler.parameter.ParameterContext;

public final class intBuilder extends ParameterBuilder
{
	@Override
	public void execute(ParameterContext ctx)
	{
		String value = ctx.getRequest().getParameter(ctx.getParameter().getName());
		try
		{
			ctx.setResult(Integer.parseInt(value));
		}
		catch (Exception e)
		{
			// Covers a missing value, text such as "12a" and overflow such as "3000000000", each
			// of which gives 0.
			ctx.setResult(0);
		}
	}
}
