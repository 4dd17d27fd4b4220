/*
 * Binds the request's whole cookie array to a parameter.
 */
package cn.renlalia.xlm.web.handler.parameter.def;

import cn.renlalia.xlm.web.handler.parameter.ParameterBuilder;
import cn.renlalia.xlm.web.handler.parameter.ParameterContext;

/**
 * 功能：负责构造Cookie[]类型的参数<br>
 * 命名：Cookie的缩写<br>
 * LJ：复数的意思
 */
public final class CookieLJBuilder extends ParameterBuilder
{
	/**
	 * 这里有将Cookie绑定到参数的能力
	 */
	@Override
	public void execute(ParameterContext ctx)
	{
		// There is no empty-array default here, so a request without cookies yields null.
		ctx.setResult(ctx.getRequest().getCookies());
	}
}
