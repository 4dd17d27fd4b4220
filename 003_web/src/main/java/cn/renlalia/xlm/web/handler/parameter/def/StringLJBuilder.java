/*
 * Binds every value of a repeated request parameter as a String array.
 */
package cn.renlalia.xlm.web.handler.parameter.def;

import cn.renlalia.xlm.web.handler.parameter.ParameterBuilder;
import cn.renlalia.xlm.web.handler.parameter.ParameterContext;

/**
 * 功能：负责构造String[]类型的参数<br>
 * 命名：String的缩写<br>
 * LJ：复数的意思<br>
 */
public final class StringLJBuilder extends ParameterBuilder
{
	/**
	 * 这里有将String绑定到参数的能力
	 */
	@Override
	public void execute(ParameterContext ctx)
	{
		String[] strings = ctx.getRequest().getParameterValues(ctx.getParameter().getName());
		// An absent parameter becomes an empty array, so this result is never null; tag=a&tag=b
		// gives {a, b}.
		ctx.setResult(strings == null ? new String[0] : strings);
	}
}
