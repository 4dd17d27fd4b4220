/*
 * Writes a validation error back to the client as formatted JSON. The context's throwable is taken
 * as a ValidateError, its JSON body gets a "help" entry, and the text goes through the response
 * handler's JSONP check before it is logged and appended to the response writer.
 */
package cn.renlalia.xlm.web.handler.error.validate;

import cn.renlalia.xlm.web.Developer;
import cn.renlalia.xlm.web.handler.ComponentRuntimeException;
import cn.renlalia.xlm.web.handler.error.ErrorBuilder;
import cn.renlalia.xlm.web.handler.error.ErrorContext;
import cn.renlalia.xlm.web.handler.error.ValidateError;
import cn.renlalia.xlm.web.handler.response.DefaultResponseHandler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

/**
 * 执行默认的验证异常
 */
public class DefaultValidateErrorHandler extends ErrorBuilder {

    @Override
    public void execute(ErrorContext context) {
        context.getResponse().setContentType("text/json;charset=utf-8");
        // The cast requires the context's throwable to be a ValidateError; any other type fails
        // here with ClassCastException.
        ValidateError error = (ValidateError) context.getThrowable();
        JSONObject json = error.getJson();
        json.put("help", Developer.getLogData());
        String value = DefaultResponseHandler.checkJsonpCallback(context.getRequest(), JSON.toJSONString(json, true));
        logger.debug(String.format("Default Validate Error:%s", value));
        try {
            context.getResponse().getWriter().append(value);
        } catch (IOException e) {
            // The writer's IOException is wrapped in the unchecked ComponentRuntimeException
            // because execute declares no checked exceptions.
            throw new ComponentRuntimeException(e);
        }
    }
}
