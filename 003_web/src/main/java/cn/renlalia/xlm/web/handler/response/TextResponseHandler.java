/*
 * Writes a Text result's body as UTF-8 HTML; a null result still sets the content type but leaves
 * the body empty.
 */
package cn.renlalia.xlm.web.handler.response;

import cn.renlalia.xlm.web.handler.ComponentRuntimeException;

import java.io.IOException;

public class TextResponseHandler extends ResponseHandler {

	@Override
	public void execute(ResponseContext context) {
		context.getResponse().setContentType("text/html;charset=utf-8");
		Text textBean = context.getResult();
		if (textBean != null) {
			try {
				context.getResponse().getWriter().write(textBean.getBody());
			} catch (IOException e) {
				throw new ComponentRuntimeException(e);
			}
		}
	}
}
