/*
 * Binds a primitive boolean that is true for "true", "yes" or "1" in any letter case and false
 * otherwise.
 */
package cn.renlalia.xlm.web.handler.parameter.def;

import cn.renlalia.xlm.web.handler.parameter.ParameterBuilder;
import cn.renlalia.xlm.web.handler.parameter.ParameterContext;

public final class booleanBuilder extends ParameterBuilder
{
	@Override
	public void execute(ParameterContext ctx)
	{
		try
		{
			// A missing parameter throws NullPointerException, which the catch turns into false.
			// Because matches needs the whole string to match, " yes" with a leading space is
			// false.
			String value = ctx.getRequest().getParameter(ctx.getParameter().getName()).toLowerCase();
			//true|yes|1
			ctx.setResult(value.matches("true|yes|1"));
		}
		catch (Exception e)
		{
			ctx.setResult(false);
		}
	}
}
