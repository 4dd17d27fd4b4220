/*
 * Binds a primitive double parsed from the request parameter.
 */
package cn.renlalia.xlm.web.handler.parameter.def;

import cn.renlalia.xlm.web.handler.parameter.ParameterBuilder;
import cn.renlalia.xlm.web.handler.parameter.ParameterContext;

public final class doubleBuilder extends ParameterBuilder
{
	@Override
	public void execute(ParameterContext ctx)
	{
		try
		{
			String value = ctx.getRequest().getParameter(ctx.getParameter().getName());
			ctx.setResult(Double.parseDouble(value));
		}
		catch (Exception e)
		{
			// A missing or unparsable value falls back to 0.0; for example, "abc" gives 0.0.
			ctx.setResult(0D);
		}
	}
}
