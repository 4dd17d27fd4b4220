/*
 * Wraps the request URL in a RequestUrl value so a handler can receive it as a typed parameter.
 */
package cn.renlalia.xlm.web.handler.parameter.def;

import cn.renlalia.xlm.web.handler.parameter.ParameterBuilder;
import cn.renlalia.xlm.web.handler.parameter.ParameterContext;

import javax.servlet.http.HttpServletRequest;

/**
 * 获取请求的连接
 *
 */
public class RequestUrlBuilder extends ParameterBuilder
{
    public static class RequestUrl
    {
        private String url;
        
        public RequestUrl(String url)
        {
            // This constructor rejects null at once, so any RequestUrl built from a string holds a
            // non-null url.
            if(url == null)
            {
                throw new NullPointerException();
            }
            this.url = url;
        }
        
        public RequestUrl(HttpServletRequest request)
        {
            // getRequestURL rebuilds the scheme, server name, port and path but not the query
            // string, so a trailing ?page=2 is dropped.
            this.url = request.getRequestURL().toString();
        }
        
        public String getUrl()
        {
            return url;
        }
        
        @Override
        public String toString()
        {
            return getUrl();
        }
    }
    
    @Override
    public void execute(ParameterContext ctx)
    {
        ctx.setResult(new RequestUrl(ctx.getRequest()));
    }
}
