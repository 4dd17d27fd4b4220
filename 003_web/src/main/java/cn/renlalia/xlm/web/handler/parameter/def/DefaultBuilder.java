/*
 * Sets no result, so whatever the context holds for this parameter stays unchanged.
 */
package cn.renlalia.xlm.web.handler.parameter.def;

import cn.renlalia.xlm.web.handler.parameter.ParameterBuilder;
import cn.renlalia.xlm.web.handler.parameter.ParameterContext;

/**
 * 功能：默认的参数构造，不做任何处理
 */
public final class DefaultBuilder extends ParameterBuilder
{
	@Override
	public void execute(ParameterContext ctx)
	{
		//不设置结果
	}
}
