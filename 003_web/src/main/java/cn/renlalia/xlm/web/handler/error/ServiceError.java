/*
 * Business-error exception that carries an int code, a user-facing message and a log text. Both
 * texts may contain {key} placeholders, filled on read from an attribute map that is seeded with
 * code mapped to the error code. An instance starts as a template: setErrorMessage, setLog and
 * attr first copy it through check() and change only the copy, so callers must keep the returned
 * object. getJson gathers the code, the two rendered texts and the raw attributes.
 */
package cn.renlalia.xlm.web.handler.error;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * 业务错误
 */
public class ServiceError extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private int error;
    private String errorMessage;
    private String log;
    private Map<String, Object> attrs;
    /**
     * True for a template; check() clears it on the copy, so later changes go to that copy in
     * place.
     */
    private boolean model = true;

    /**
     * 构造函数
     * @param errorCode 返回的错误码
     */
    public ServiceError(int errorCode) {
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
    public ServiceError(int errorCode, String errorMessage) {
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
    public ServiceError(int errorCode, String errorMessage, String log) {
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
    public ServiceError setErrorMessage(String errorMessage) {
        ServiceError error = check();
        error.errorMessage = errorMessage;
        return error;
    }

    /**
     * 设置日志信息
     * @param log
     */
    public ServiceError setLog(String log) {
        ServiceError error = check();
        error.log = log;
        return error;
    }

    /**
     * 用属性值替换文本中的 {key} 占位符
     */
    private String render(String obj) {

        if (obj != null) {
            for (Map.Entry<String, Object> entry : attrs.entrySet()) {
                // Each attribute replaces its placeholder; for example, with code 7, "错误[{code}]"
                // becomes "错误[7]". quoteReplacement keeps $ or \ in values literal, and a null
                // value renders as "null".
                obj = obj.replaceAll("\\{" + entry.getKey() + "\\}", Matcher.quoteReplacement(entry.getValue() + ""));
            }
        }

        return obj;
    }

    /**
     * 模板实例不被修改，修改前先复制一份
     */
    private ServiceError check() {

        ServiceError error = this;
        if (error.model) {
            // The copy gets a fresh attribute map holding only code, carrying over the template's
            // code, message and log.
            error = new ServiceError(this.error, this.errorMessage, this.log);
            error.model = false;
        }
        return error;
    }

    public ServiceError attr(String key, Object value) {

        ServiceError error = check();
        error.attrs.put(key, value);
        return error;
    }

    public JSONObject getJson() {

        JSONObject json = new JSONObject();
        json.put("error", getError());
        json.put("errorMessage", getErrorMessage());
        json.put("log", getLog());
        // Attributes go out unrendered and always include code.
        json.put("attributes", attrs);
        return json;
    }
}
