/*
 * Wraps the User-Agent request header in a UserAgent value so a handler can receive it as a
 * parameter.
 */
package cn.renlalia.xlm.web.handler.parameter.def;

import cn.renlalia.xlm.web.handler.parameter.ParameterBuilder;
import cn.renlalia.xlm.web.handler.parameter.ParameterContext;

import javax.servlet.http.HttpServletRequest;

/**
 * 获取用户代理
 *
 */
public class UserAgentBuilder extends ParameterBuilder
{
    public static class UserAgent
    {
        /**
         * Package-private field; it is null only when the value was built from a request that sent
         * no User-Agent header.
         */
        String userAgent;
        
        public UserAgent(String userAgent)
        {
            if (userAgent == null)
            {
                throw new NullPointerException();
            }
            this.userAgent = userAgent;
        }
        
        public UserAgent(HttpServletRequest request)
        {
            // getHeader returns null when the header is absent, and unlike the string constructor,
            // this one accepts that null.
            userAgent = request.getHeader("User-Agent");
        }
        
        public String getUserAgent()
        {
            // Null is only detected here, when the value is read, so for a request without the
            // header the failure comes when the handler calls getUserAgent.
            if (userAgent == null)
            {
                throw new NullPointerException();
            }
            return userAgent;
        }
        
        @Override
        public String toString()
        {
            // Returns the raw field, so toString can return null in the case where getUserAgent
            // throws.
            return userAgent;
        }
    }
    
    @Override
    public void execute(ParameterContext ctx)
    {
        ctx.setResult(new UserAgent(ctx.getRequest()));
    }
    
}
