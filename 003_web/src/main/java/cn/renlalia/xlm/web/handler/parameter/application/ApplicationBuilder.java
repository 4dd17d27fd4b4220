/*
 * Resolves a parameter from the ServletContext attribute whose name equals the parameter name.
 */
package cn.renlalia.xlm.web.handler.parameter.application;

import cn.renlalia.xlm.web.handler.parameter.ParameterBuilder;
import cn.renlalia.xlm.web.handler.parameter.ParameterContext;

/**
 * 功能：从ServletContext的属性中取出与参数同名的值
 */
public final class ApplicationBuilder extends ParameterBuilder
{
	@Override
	public void execute(ParameterContext ctx)
	{
		// getAttribute returns null for an absent attribute, so the result is then null.
		ctx.setResult(ctx.getServletContext().getAttribute(ctx.getParameter().getName()));
	}
}
