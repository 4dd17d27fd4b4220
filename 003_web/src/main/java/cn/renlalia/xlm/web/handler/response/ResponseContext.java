/*
 * Rebuilds a request context from an existing one, keeping its component manager, request,
 * response and API, and attaches the handler result.
 */
package cn.renlalia.xlm.web.handler.response;

import cn.renlalia.xlm.web.handler.Context;

public class ResponseContext extends Context.RequestContext {

	public ResponseContext(Context.RequestContext requestContext, Object result) {
		super(requestContext.getComponentManager(), requestContext.getRequest(), requestContext.getResponse(), requestContext.getApi());
		setResult(result);
	}

}
