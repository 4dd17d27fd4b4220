/*
 * Binds the current HttpServletResponse itself to a parameter, with no lookup or conversion.
 */
package cn.renlalia.xlm.web.handler.parameter.def;

import cn.renlalia.xlm.web.handler.parameter.ParameterBuilder;
import cn.renlalia.xlm.web.handler.parameter.ParameterContext;

public final class HttpServletResponseBuilder extends ParameterBuilder
{
	@Override
	public void execute(ParameterContext ctx)
	{
		ctx.setResult(ctx.getResponse());
	}
}
