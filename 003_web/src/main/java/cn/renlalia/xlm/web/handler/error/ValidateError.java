/*
 * Exception for validation failures (codes 101 to 104 as static templates) carrying a code, a
 * message and a log text with {key} placeholders that are filled from attributes. Attributes start
 * with code mapped to the error code. Templates are copy-on-write: setErrorMessage, setLog and
 * attr clone a template through check() and return the clone, so code that throws must use the
 * returned value. getJson serializes code, rendered texts and attributes.
 */
package cn.renlalia.xlm.web.handler.error;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * 验证错误<br>
 */
public class ValidateError extends RuntimeException {
	/**
	 * Templates with codes 101 to 104; thrown as-is, each renders its own code into the message,
	 * for example "错误[101],数据异常".
	 */
	public final static ValidateError _101 = new ValidateError(101, "错误[{code}],数据异常", "参数为空");

	public final static ValidateError _102 = new ValidateError(102, "错误[{code}],数据异常", "正则不匹配");

	public final static ValidateError _103 = new ValidateError(103, "错误[{code}],权限不足", "权限不足");

	public final static ValidateError _104 = new ValidateError(104, "错误[{code}],数据异常", "重定向错误");

	private static final long serialVersionUID = 1L;

	private int error;
	private String errorMessage;
	private String log;
	private Map<String, Object> attrs;
	/**
	 * Marks a shared template; only instances created inside check() have it set to false.
	 */
	private boolean model = true;

	/**
	 * 构造函数
	 * @param errorCode 返回的错误码
	 */
	public ValidateError(int errorCode) {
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
	public ValidateError(int errorCode, String errorMessage) {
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
	public ValidateError(int errorCode, String errorMessage, String log) {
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
	public ValidateError setErrorMessage(String errorMessage) {
		ValidateError error = check();
		error.errorMessage = errorMessage;
		return error;
	}

	/**
	 * 设置日志信息
	 * @param log
	 */
	public ValidateError setLog(String log) {
		ValidateError error = check();
		error.log = log;
		return error;
	}

	/**
	 * 用属性值替换文本中的 {key} 占位符
	 */
	private String render(String obj) {

		if (obj != null) {
			for (Map.Entry<String, Object> entry : attrs.entrySet()) {
				// Substitution walks the attributes in HashMap order, and a null message or log is
				// returned as null without rendering.
				obj = obj.replaceAll("\\{" + entry.getKey() + "\\}", Matcher.quoteReplacement(entry.getValue() + ""));
			}
		}

		return obj;
	}

	/**
	 * 模板实例不被修改，修改前先复制一份
	 */
	private ValidateError check() {

		ValidateError error = this;
		if (error.model) {
			// Attributes already added to an earlier copy are not carried here, because only a
			// template is copied and templates never receive attributes.
			error = new ValidateError(this.error, this.errorMessage, this.log);
			error.model = false;
		}
		return error;
	}

	public ValidateError attr(String key, Object value) {

		ValidateError error = check();
		// Adding code again overwrites the seeded value, so {code} renders the new value while
		// getError still returns the original int.
		error.attrs.put(key, value);
		return error;
	}

	public JSONObject getJson() {

		JSONObject json = new JSONObject();
		json.put("error", getError());
		json.put("errorMessage", getErrorMessage());
		json.put("log", getLog());
		json.put("attributes", attrs);
		return json;
	}
}
