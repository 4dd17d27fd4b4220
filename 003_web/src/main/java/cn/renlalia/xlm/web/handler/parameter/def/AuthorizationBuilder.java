package cn.renlalia.xlm.web.handler.parameter.def;

import cn.renlalia.xlm.web.handler.parameter.ParameterBuilder;
import cn.renlalia.xlm.web.handler.parameter.ParameterContext;

import javax.servlet.http.HttpServletRequest;

/**
 * 获取Authorization请求头
 *
 */
public class AuthorizationBuilder extends ParameterBuilder
{
    /**
     * The parameter's own name plays no part; the value always comes from the Authorization
     * header.
     */
    public static class Authorization
    {
        private String authorization;
        
        public Authorization(HttpServletRequest request)
        {
            // Holds null when the header is absent.
            authorization = request.getHeader("Authorization");
        }
        
        public String getAuthorization()
        {
            return authorization;
        }
        
        @Override
        public String toString()
        {
            // Returns null when the header is absent, so string concatenation shows "null".
            return authorization;
        }
    }
    
    @Override
    public void execute(ParameterContext ctx)
    {
        // The header is read once, when the wrapper is built.
        ctx.setResult(new Authorization(ctx.getRequest()));
    }
}
