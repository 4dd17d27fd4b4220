/*
 * Binds the session returned by the context's getSession to a parameter, unchanged.
 */
package cn.renlalia.xlm.web.handler.parameter.def;

import cn.renlalia.xlm.web.handler.parameter.ParameterBuilder;
import cn.renlalia.xlm.web.handler.parameter.ParameterContext;

public final class HttpSessionBuilder extends ParameterBuilder
{
	@Override
	public void execute(ParameterContext ctx)
	{
		ctx.setResult(ctx.getSession());
	}
}
