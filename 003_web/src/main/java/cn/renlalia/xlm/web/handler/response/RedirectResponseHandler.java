/*
 * Sends a redirect for a Redirect result, first storing its data in the session under its data id
 * so the data is in place before the browser follows the new URL.
 */
package cn.renlalia.xlm.web.handler.response;

import cn.renlalia.xlm.web.handler.ComponentRuntimeException;

import java.io.IOException;

public class RedirectResponseHandler extends ResponseHandler {

	@Override
	public void execute(ResponseContext context) {
		Redirect redirectBean = context.getResult();
		if (redirectBean == null) {
			throw new ComponentRuntimeException("redirect data(RedirectBean) is null");
		}
		RedirectSupport.put(context.getSession(), redirectBean.getDataId(), redirectBean.getData());
		try {
			logger.debug(String.format("Redirect:%s", redirectBean.getUrl()));
			context.getResponse().sendRedirect(redirectBean.getUrl());
		} catch (IOException e) {
			throw new ComponentRuntimeException(e);
		}
	}
}
