/*
 * Binds the raw request parameter of the same name as a String and logs the name and value through
 * Developer. Within this package, the simple name StringBuilder refers to this class and not to
 * java.lang.StringBuilder.
 */
package cn.renlalia.xlm.web.handler.parameter.def;

import cn.renlalia.xlm.core.bean.ApiParameterObject;
import cn.renlalia.xlm.web.Developer;
import cn.renlalia.xlm.web.handler.parameter.ParameterBuilder;
import cn.renlalia.xlm.web.handler.parameter.ParameterContext;

/**
 * 功能：负责构造String类型的参数<br>
 * 命名：String的缩写
 */
public final class StringBuilder extends ParameterBuilder
{
	/**
	 * 这里有绑定String的能力<br>
	 */
	@Override
	public void execute(ParameterContext ctx)
	{
		ApiParameterObject parameter = ctx.getParameter();
		Developer.log("parameter_" + parameter.getIndex() + " name", parameter.getName());
		// A missing parameter gives null, and a repeated one gives only its first value.
		ctx.setResult(ctx.getRequest().getParameter(parameter.getName()));
		Developer.log("parameter_" + parameter.getIndex() + " value", ctx.getResult());
	}
}
