/*
 * Binds a primitive long parsed from the request parameter.
 */
package cn.renlalia.xlm.web.handler.parameter.def;

import cn.renlalia.xlm.web.handler.parameter.ParameterBuilder;
import cn.renlalia.xlm.web.handler.parameter.ParameterContext;

public final class longBuilder extends ParameterBuilder
{
	@Override
	public void execute(ParameterContext ctx)
	{
		String value = ctx.getRequest().getParameter(ctx.getParameter().getName());
		try
		{
			ctx.setResult(Long.parseLong(value));
			// Returning here keeps the 0L fallback from replacing a parsed value: "42" gives 42,
			// and "4.2" gives 0.
			return;
		}
		catch (Exception e)
		{
		}
		ctx.setResult(0L);
	}
}
