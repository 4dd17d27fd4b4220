/*
 * Builds a Date from the request parameter named after the parameter. The format comes from an
 * optional companion parameter whose name adds the suffix _pattern.
 */
package cn.renlalia.xlm.web.handler.parameter.def;

import cn.renlalia.xlm.web.handler.parameter.ParameterBuilder;
import cn.renlalia.xlm.web.handler.parameter.ParameterContext;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateBuilder extends ParameterBuilder
{
	@Override
	public void execute(ParameterContext ctx)
	{
		// For a parameter named start, the format is read from start_pattern, for example
		// yyyy-MM-dd.
		String pattern = ctx.getRequest().getParameter(ctx.getParameter().getName() + "_pattern");
		String value = ctx.getRequest().getParameter(ctx.getParameter().getName());
		// 有数值才可以转换，默认均为null
		ctx.setResult(null);
		if (pattern == null)
		{
			// Without a pattern the value is taken as epoch milliseconds, so 1000 means one second
			// after the epoch. A missing or non-numeric value is swallowed, and the result stays
			// null.
			try
			{
				// 没有格式时按毫秒时间戳解析
				long d = Long.parseLong(value);
				ctx.setResult(new Date(d));
			}
			catch (Exception e)
			{
			}
		}
		else
		{
			// Only ParseException is caught here, so a null value or an invalid pattern makes its
			// exception propagate to the caller.
			try
			{
				// 按请求中给出的时间格式解析
				ctx.setResult(new SimpleDateFormat(pattern).parse(value));
			}
			catch (ParseException e)
			{
				// nothing to do
			}
		}
	}
}
