/*
 * Binds a request parameter to an enum constant by exact name, using the parameter's compile class
 * as the enum type. Each step is logged through Developer, keyed by the parameter index.
 */
package cn.renlalia.xlm.web.handler.parameter.def;

import cn.renlalia.xlm.core.bean.ApiParameterObject;
import cn.renlalia.xlm.web.Developer;
import cn.renlalia.xlm.web.handler.parameter.ParameterBuilder;
import cn.renlalia.xlm.web.handler.parameter.ParameterContext;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 功能：负责构造枚举类型的参数
 */
public final class EnumBuilder extends ParameterBuilder
{
	/**
	 * A reflective handle on Enum.valueOf(Class, String), looked up once at class load; if it
	 * cannot be found, class initialisation fails.
	 */
	private static Method enumValueOf;
	
	static
	{
		try
		{
			enumValueOf = Enum.class.getMethod("valueOf", Class.class, String.class);
		} catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}
	
	public Object valueOf(Class<?> classType, String value) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException
	{
		// valueOf is static, so the invocation target is null. An unknown name or a null name
		// makes valueOf throw, and reflection wraps that exception in InvocationTargetException.
		return enumValueOf.invoke(null, classType, value);
	}
	
	/**
	 * 枚举类型只能按它的名称匹配，无法匹配时不设置结果，只记录可选值<br>
	 */
	@Override
	public void execute(ParameterContext ctx)
	{
		ApiParameterObject parameter = ctx.getParameter();
		String value = ctx.getRequest().getParameter(parameter.getName());
		
		try
		{
			Developer.log("parameter_" + parameter.getIndex() + " name", parameter.getName());
			Developer.log("parameter_" + parameter.getIndex() + " value", value);
			// Matching is case-sensitive. With constants RED and GREEN, "RED" binds, but "red" or
			// a missing value goes to the catch, leaving the result unset.
			ctx.setResult(valueOf(parameter.getCompileClass(), value));
			Developer.log("parameter_" + parameter.getIndex() + " value2", ctx.getResult());
		} catch (Exception e)
		{
			Developer.log("parameter_" + parameter.getIndex() + " warn",
					"无法转换成对应的枚举类型,可选值：" + JSON.toJSONString(parameter.getCompileClass().getEnumConstants()));
		}
		
	}
}
