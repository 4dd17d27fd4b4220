/*
 * Resolves a parameter to the string value of the request cookie with the same name.
 */
package cn.renlalia.xlm.web.handler.parameter.cookie;

import cn.renlalia.xlm.web.handler.parameter.ParameterBuilder;
import cn.renlalia.xlm.web.handler.parameter.ParameterContext;

import javax.servlet.http.Cookie;

/**
 * 功能：取名称与参数名一致的cookie的值
 */
public final class CookieBuilder extends ParameterBuilder
{
	@Override
	public void execute(ParameterContext ctx)
	{
		Cookie[] cookies = ctx.getRequest().getCookies();
		// getCookies returns null when the request sent no cookies, and the result is then left
		// unset.
		if (cookies == null)
		{
			return;
		}
		for (Cookie cookie : cookies)
		{
			// The loop does not stop at a match, so when names repeat, the value of the last
			// matching cookie wins.
			if (cookie.getName().equals(ctx.getParameter().getName()))
			{
				ctx.setResult(cookie.getValue());
			}
		}
	}
}
