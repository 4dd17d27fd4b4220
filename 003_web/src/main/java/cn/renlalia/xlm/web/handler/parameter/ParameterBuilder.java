/*
 * Lets a parameter builder run as a generic Component by narrowing the shared Context to the
 * parameter-specific one.
 */
package cn.renlalia.xlm.web.handler.parameter;

import cn.renlalia.xlm.web.handler.Component;
import cn.renlalia.xlm.web.handler.Context;

public abstract class ParameterBuilder implements Component
{
	
	@Override
	public void execute(Context ctx)
	{
		// Callers must pass a ParameterContext here; any other Context fails this cast with a
		// ClassCastException.
		execute((ParameterContext) ctx);
	}
	
	public abstract void execute(ParameterContext ctx);
}
