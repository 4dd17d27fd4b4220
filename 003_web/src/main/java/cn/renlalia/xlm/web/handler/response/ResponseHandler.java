/*
 * Base for response writers: the generic Component entry point casts its context to
 * ResponseContext and delegates to the typed execute that subclasses implement.
 */
package cn.renlalia.xlm.web.handler.response;

import cn.renlalia.xlm.web.handler.Component;
import cn.renlalia.xlm.web.handler.Context;

import org.apache.log4j.Logger;

public abstract class ResponseHandler implements Component {

	protected Logger logger = Logger.getLogger("XLM Response Handler");

	@Override
	public void execute(Context context) {
		execute((ResponseContext) context);
	}

	public abstract void execute(ResponseContext context);

}
