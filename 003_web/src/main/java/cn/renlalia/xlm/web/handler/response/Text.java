package cn.renlalia.xlm.web.handler.response;

import cn.renlalia.xlm.core.annotation.Type;

/**
 * 文本响应类
 */
@Type
public class Text {

	private String body;

	/**
	 * Body kept as given, null included; there is no setter, so it is fixed once built.
	 */
	public Text(String body) {
		this.body = body;
	}

	public String getBody() {
		return body;
	}
}
