/*
 * Exception for system failures with an error code, a message and a log text, where {key}
 * placeholders are filled from attributes seeded with code. _10 is a shared template;
 * setErrorMessage, setLog and attr return a modified copy and leave the template unchanged.
 * getJson builds the error, rendered message, rendered log and attributes for output.
 */
package cn.renlalia.xlm.web.handler.error;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * 系统错误<br>
 *
 */
public class SystemError extends RuntimeException {
	/**
	 * Shared template; reading it through the getters or getJson does not modify it, and its
	 * message renders the code as 10.
	 */
	public static final SystemError _10 = new SystemError(10, "错误[{code}],系统异常", "运行异常");

	private static final long serialVersionUID = 1L;

	private int error;
	private String errorMessage;
	private String log;
	private Map<String, Object> attrs;
	private boolean model = true;

	/**
	 * 构造函数
	 * @param errorCode 返回的错误码
	 */
	public SystemError(int errorCode) {
		super();
		error = errorCode;
		attrs = new HashMap<String, Object>();
		attrs.put("code", errorCode);
	}

	/**
	 * 构造函数
	 * @param errorCode 返回的错误码
	 * @param errorMessage 返回的错误消息
	 */
	public SystemError(int errorCode, String errorMessage) {
		this(errorCode);
		this.errorMessage = errorMessage;
	}

	/**
	 * 构造函数<br>
	 * 用于完整错误信息输出
	 *
	 * @param errorCode 返回的错误码
	 * @param errorMessage 返回的错误消息
	 * @param log 记录在日志中的形式化错误信息
	 */
	public SystemError(int errorCode, String errorMessage, String log) {
		this(errorCode, errorMessage);
		this.log = log;
	}

	public int getError() {
		return this.error;
	}

	public String getErrorMessage() {
		return render(errorMessage);
	}

	public String getLog() {
		return render(log);
	}

	/**
	 * 设置异常消息
	 * @param errorMessage
	 */
	public SystemError setErrorMessage(String errorMessage) {
		SystemError error = check();
		error.errorMessage = errorMessage;
		return error;
	}

	/**
	 * 设置日志信息
	 * @param log
	 */
	public SystemError setLog(String log) {
		SystemError error = check();
		error.log = log;
		return error;
	}

	/**
	 * 用属性值替换文本中的 {key} 占位符
	 */
	private String render(String obj) {

		if (obj != null) {
			for (Map.Entry<String, Object> entry : attrs.entrySet()) {
				// A placeholder with no matching attribute stays in the text as written, braces
				// included.
				obj = obj.replaceAll("\\{" + entry.getKey() + "\\}", Matcher.quoteReplacement(entry.getValue() + ""));
			}
		}

		return obj;
	}

	/**
	 * 模板实例不被修改，修改前先复制一份
	 */
	private SystemError check() {

		SystemError error = this;
		if (error.model) {
			// Copying on the first change keeps the shared _10 unchanged when callers customize
			// it; the copy is no longer a template, so further calls return the same object.
			error = new SystemError(this.error, this.errorMessage, this.log);
			error.model = false;
		}
		return error;
	}

	public SystemError attr(String key, Object value) {

		SystemError error = check();
		error.attrs.put(key, value);
		return error;
	}

	public JSONObject getJson() {

		JSONObject json = new JSONObject();
		json.put("error", getError());
		json.put("errorMessage", getErrorMessage());
		json.put("log", getLog());
		// The raw map is placed in the JSON, so the output lists code and any added attributes.
		json.put("attributes", attrs);
		return json;
	}
}
