/*
 * Holds a rendered image plus the metadata ImageResponseHandler writes with it: content type,
 * ImageIO format name, extra headers and an optional Expires date. The defaults produce a JPEG. A
 * null image is rejected in the constructor, after the header map has been created.
 */
package cn.renlalia.xlm.web.handler.response;

import cn.renlalia.xlm.core.annotation.Type;

import java.awt.image.RenderedImage;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片响应类
 */
@Type
public class Image {

	private Map<String, String> headers;
	/**
	 * Millisecond time for the Expires header; the default of -1 means no Expires header is sent.
	 */
	private long dateHeader = -1;
	private RenderedImage renderedImage;

	public Image(RenderedImage renderedImage) {
		headers = new HashMap<String, String>();
		this.renderedImage = renderedImage;
		if (renderedImage == null) {
			throw new RuntimeException("RenderedImage is null");
		}
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public long getDateHeader() {
		return dateHeader;
	}

	public RenderedImage getRenderedImage() {
		return renderedImage;
	}

	public void setDateHeader(long dateHeader) {
		this.dateHeader = dateHeader;
	}

	public void setHeader(String key, String value) {
		headers.put(key, value);
	}

	private String contentType = "image/jpeg";
	/**
	 * Format name passed to ImageIO.write, which writes nothing when no writer exists for it;
	 * change it together with contentType, for example png with image/png.
	 */
	private String imageIOType = "jpeg";

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getImageIOType() {
		return imageIOType;
	}

	public void setImageIOType(String imageIOType) {
		this.imageIOType = imageIOType;
	}

}
