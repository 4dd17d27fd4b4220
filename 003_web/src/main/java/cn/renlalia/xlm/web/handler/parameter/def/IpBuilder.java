package cn.renlalia.xlm.web.handler.parameter.def;

import cn.renlalia.xlm.web.handler.parameter.ParameterBuilder;
import cn.renlalia.xlm.web.handler.parameter.ParameterContext;

import javax.servlet.http.HttpServletRequest;

/**
 * 获取客户端的ip
 *
 */
public class IpBuilder extends ParameterBuilder
{
    public static class Ip
    {
        private String ip;
        
        public Ip(HttpServletRequest request)
        {
            // The immediate peer's address; behind a proxy this is the proxy, since no forwarding
            // header is read.
            ip = request.getRemoteAddr();
        }
        
        public String getIp()
        {
            return ip;
        }
        
        @Override
        public String toString()
        {
            return getIp();
        }
    }
    
    @Override
    public void execute(ParameterContext ctx)
    {
        // Like Authorization, the parameter's name is not used.
        ctx.setResult(new Ip(ctx.getRequest()));
    }
}
