/*
 * Writes a ServiceError taken from the error context to the response as JSON, adding a help entry
 * from Developer.getLogData(), then passing the pretty-printed text through
 * DefaultResponseHandler.checkJsonpCallback before it is logged and written.
 */
package cn.renlalia.xlm.web.handler.error.service;

import cn.renlalia.xlm.web.Developer;
import cn.renlalia.xlm.web.handler.ComponentRuntimeException;
import cn.renlalia.xlm.web.handler.error.ErrorBuilder;
import cn.renlalia.xlm.web.handler.error.ErrorContext;
import cn.renlalia.xlm.web.handler.error.ServiceError;
import cn.renlalia.xlm.web.handler.response.DefaultResponseHandler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

/**
 * 默认的处理器：完成一些默认错误处理的行为，包括调试、日志记录等行为，错误信息输出到响应上
 */
public class DefaultServiceErrorHandler extends ErrorBuilder {

    @Override
    public void execute(ErrorContext context) {

        context.getResponse().setContentType("text/json;charset=utf-8");
        // Assumes the throwable is a ServiceError; any other type throws ClassCastException before
        // anything is written to the response.
        ServiceError error = (ServiceError) context.getThrowable();
        JSONObject json = error.getJson();
        json.put("help", Developer.getLogData());
        String value = DefaultResponseHandler.checkJsonpCallback(context.getRequest(), JSON.toJSONString(json, true));
        try {
            logger.debug(String.format("Default Service Error:%s", value));
            context.getResponse().getWriter().append(value);
        } catch (IOException e) {
            // Writer failures are rethrown unchecked, so the caller of execute sees
            // ComponentRuntimeException rather than IOException.
            throw new ComponentRuntimeException(e);
        }
    }
}
