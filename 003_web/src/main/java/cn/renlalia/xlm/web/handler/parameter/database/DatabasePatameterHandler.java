/*
 * Loads an entity for a parameter. The request parameter of the same name is the id, and it is
 * looked up in Hibernate's current session under the parameter's class.
 */
package cn.renlalia.xlm.web.handler.parameter.database;

import cn.renlalia.xlm.web.handler.Context;
import cn.renlalia.xlm.web.handler.parameter.ParameterBuilder;
import cn.renlalia.xlm.web.handler.parameter.ParameterContext;

import org.hibernate.Session;
import org.hibernate.SessionFactory;

public class DatabasePatameterHandler extends ParameterBuilder
{
	
	@Override
	public void execute(ParameterContext ctx)
	{
		// Expects a SessionFactory stored under ATTR_SESSION_FACTORY, and relies on that factory's
		// current-session setup.
		SessionFactory sf = ctx.getAttribute(Context.ATTR_SESSION_FACTORY);
		Session session = sf.getCurrentSession();
		String id = ctx.getRequest().getParameter(ctx.getParameter().getName());
		if (id == null)
		{
			ctx.setResult(null);
		}
		else
		{
			// The id is passed as a String, so it must match the entity's identifier type;
			// session.get returns null when no row exists.
			ctx.setResult(session.get(ctx.getParameter().getParameterClass(), id));
		}
	}
	
}
