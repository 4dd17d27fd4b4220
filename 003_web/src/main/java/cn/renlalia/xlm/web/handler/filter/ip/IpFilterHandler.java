/*
 * Passes the node when the client IP fully matches the wildcard pattern taken from the node, and
 * records the pattern in the shared messages.
 */
package cn.renlalia.xlm.web.handler.filter.ip;

import cn.renlalia.xlm.web.handler.filter.FilterContext;
import cn.renlalia.xlm.web.handler.filter.FilterHandler;
import cn.renlalia.xlm.web.handler.parameter.def.IpBuilder;

/**
 * IP白名单
 *
 */
public class IpFilterHandler extends FilterHandler {

    @Override
    public void execute(FilterContext context) {
        String ipCompile = context.getNode().getLastName("127.0.0.1");
        String regex = ipCompile.replaceAll("\\.", "\\\\.").replaceAll("\\*", "[0-9]{1,3}");

        IpBuilder.Ip accessIp = new IpBuilder.Ip(context.getRequest());
        context.getMessages().add(String.format("IP过滤:%s", ipCompile));

        context.setResult(accessIp.getIp().matches(regex));
    }
}
