/*
 * Carries one query's state, the Velocity merge context and the API description, on top of the
 * shared component context. The constructor registers the object under a fixed key in both the
 * merge context's API parameters and its Velocity context map. Templates and handlers then get it
 * back through the static lookups.
 */
package cn.renlalia.xlm.web.handler.query;

import cn.renlalia.xlm.core.bean.ApiObject;
import cn.renlalia.xlm.web.handler.ComponentManager;
import cn.renlalia.xlm.web.handler.Context;
import cn.renlalia.xlm.web.handler.query.velocity.MergeContext;

import java.util.Map;

import org.apache.velocity.VelocityContext;

/**
 * 查询上下文
 * <p>
 */
public class QueryContext extends Context.BaseContext {
    public static final String NAME = "_queryContext";
    private MergeContext mergeContext;
    private ApiObject api;

    public QueryContext(ComponentManager componentManager, MergeContext mergeContext, ApiObject api) {
        super(componentManager);
        this.api = api;
        this.mergeContext = mergeContext;
        // Registration happens in the constructor, so the merge context must be non-null, and each
        // new QueryContext replaces any earlier one under the same key.
        mergeContext.getApiParameters().put(NAME, this);
        mergeContext.getContext().put(NAME, this);
    }

    public ApiObject getApi() {
        return api;
    }

    public MergeContext getMergeContext() {
        return mergeContext;
    }

    /**
     * The argument must be a Map or the cast fails; a map without the key yields null.
     */
    public static QueryContext getQueryContext(Object obj) {
        return (QueryContext) ((Map) obj).get(NAME);
    }

    public static QueryContext getQueryContext(Map<?, ?> map) {
        return (QueryContext) map.get(NAME);
    }

    public static QueryContext getQueryContext(VelocityContext vc) {
        return (QueryContext) vc.get(NAME);
    }


}
