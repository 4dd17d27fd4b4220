/*
 * Binds a primitive float parsed from the request parameter.
 */
package cn.renlalia.xlm.web.handler.parameter.def;

import cn.renlalia.xlm.web.handler.parameter.ParameterBuilder;
import cn.renlalia.xlm.web.handler.parameter.ParameterContext;

public final class floatBuilder extends ParameterBuilder
{
	@Override
	public void execute(ParameterContext ctx)
	{
		String value = ctx.getRequest().getParameter(ctx.getParameter().getName());
		try
		{
			ctx.setResult(Float.parseFloat(value));
			// Returning here keeps the fallback below from overwriting a parsed value: "2.5" gives
			// 2.5f, and "x" gives 0.
			return;
		}
		catch (Exception e)
		{
		}
		ctx.setResult(0F);
	}
}
