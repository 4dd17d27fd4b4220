/*
 * Describes a redirect target. The two-argument form gives the data a random id and appends it to
 * the URL as redirectDataId, so the next request can fetch the data from the session through
 * RedirectSupport.
 */
package cn.renlalia.xlm.web.handler.response;

import cn.renlalia.xlm.core.annotation.Type;

import java.util.UUID;

/**
 * 页面跳转
 */
@Type
public class Redirect {
	private String url;
	private Object data;
	private String dataId;

	/**
	 * 跳转url不会带有数据
	 * 
	 * @param url
	 */
	public Redirect(String url) {
		// No id is generated here, so dataId stays null.
		this.url = url;
	}

	/**
	 * 跳转带有数据
	 * 
	 * @param url
	 * @param data
	 */
	public Redirect(String url, Object data) {
		this.dataId = UUID.randomUUID().toString();
		this.url = url;
		this.data = data;
		if (this.url == null) {
			throw new RuntimeException("redirect url is null");
		}
		// A fragment anchor stays at the end, after the id.
		String anchor = "";
		// Example: /page?a=1#top becomes /page?a=1&redirectDataId=<id>#top.
		int hash = this.url.indexOf("#");
		if (hash >= 0) {
			anchor = this.url.substring(hash);
			this.url = this.url.substring(0, hash);
		}
		if (this.url.indexOf("?") >= 0) {
			this.url += ("&redirectDataId=" + dataId);
		} else {
			this.url += ("?redirectDataId=" + dataId);
		}
		this.url += anchor;
	}

	public String getUrl() {
		return url;
	}

	public Object getData() {
		return data;
	}

	public String getDataId() {
		return dataId;
	}

}
