/*
 * Handles any unexpected throwable by logging it in full and sending the client only the generic
 * SystemError _10 as JSON, plus a help entry from Developer.getLogData(). The text is passed
 * through DefaultResponseHandler.checkJsonpCallback, logged at debug level and appended to the
 * response writer.
 */
package cn.renlalia.xlm.web.handler.error.throwable;

import cn.renlalia.xlm.web.Developer;
import cn.renlalia.xlm.web.handler.ComponentRuntimeException;
import cn.renlalia.xlm.web.handler.error.ErrorBuilder;
import cn.renlalia.xlm.web.handler.error.ErrorContext;
import cn.renlalia.xlm.web.handler.error.SystemError;
import cn.renlalia.xlm.web.handler.response.DefaultResponseHandler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

/**
 * 默认的处理器：完成一些默认错误处理的行为，包括调试、日志记录等行为，错误信息输出到响应上
 */
public class DefaultThrowableErrorHandler extends ErrorBuilder {

    @Override
    public void execute(ErrorContext context) {

        // The stack trace goes only to the error log; the response carries no detail from the
        // actual throwable.
        logger.error("系统异常:", context.getThrowable());
        // The shared template is used directly, which is harmless here because getJson only reads
        // its fields.
        SystemError error = SystemError._10;
        context.getResponse().setContentType("text/json;charset=utf-8");
        JSONObject json = error.getJson();
        json.put("help", Developer.getLogData());
        String value = DefaultResponseHandler.checkJsonpCallback(context.getRequest(), JSON.toJSONString(json, true));
        logger.debug(String.format("Default Throwable Error:%s", value));
        try {
            context.getResponse().getWriter().append(value);
        } catch (IOException e) {
            // An IOException from the writer is wrapped so it can leave execute, which declares no
            // checked exceptions.
            throw new ComponentRuntimeException(e);
        }
    }
}
