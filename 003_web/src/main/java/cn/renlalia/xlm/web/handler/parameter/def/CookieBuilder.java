/*
 * Resolves a parameter to the Cookie object itself rather than its value, chosen by matching the
 * cookie name to the parameter name.
 */
package cn.renlalia.xlm.web.handler.parameter.def;

import cn.renlalia.xlm.web.handler.parameter.ParameterBuilder;
import cn.renlalia.xlm.web.handler.parameter.ParameterContext;

import javax.servlet.http.Cookie;

public final class CookieBuilder extends ParameterBuilder
{
	//cookie的名称一致才会有效
	@Override
	public void execute(ParameterContext ctx)
	{
		Cookie[] cookies = ctx.getRequest().getCookies();
		if (cookies == null)
		{
			// With no cookies at all, the result is left unset.
			return;
		}
		for (Cookie c : cookies)
		{
			// Scanning continues after a match, so the last cookie with that name is the one kept.
			if (c.getName().equals(ctx.getParameter().getName()))
			{
				ctx.setResult(c);
			}
		}
	}
}
