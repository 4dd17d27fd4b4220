/*
 * Streams an Image result to the response. It first applies the content type, an Expires date when
 * one is set, and the custom headers, and then ImageIO encodes the picture into the output stream.
 */
package cn.renlalia.xlm.web.handler.response;

import cn.renlalia.xlm.web.handler.ComponentRuntimeException;

import java.io.IOException;
import java.util.Map;

import javax.imageio.ImageIO;

public class ImageResponseHandler extends ResponseHandler {

	@Override
	public void execute(ResponseContext context) {
		Image image = context.getResult();
		if (image == null) {
			throw new RuntimeException("image data(Image) is null");
		}
		context.getResponse().setContentType(image.getContentType());
		// -1 means "not set".
		if (image.getDateHeader() != -1) {
			context.getResponse().setDateHeader("Expires", image.getDateHeader());
		}
		// Custom headers are applied after Expires, so an Expires entry in the map replaces the
		// date set above.
		for (Map.Entry<String, String> entry : image.getHeaders().entrySet()) {
			context.getResponse().setHeader(entry.getKey(), entry.getValue());
		}
		try {
			ImageIO.write(image.getRenderedImage(), image.getImageIOType(), context.getResponse().getOutputStream());
		} catch (IOException e) {
			throw new ComponentRuntimeException(e);
		}
	}
}
