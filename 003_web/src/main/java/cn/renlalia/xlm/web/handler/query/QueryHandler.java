/*
 * Base for query components: narrows the generic Context to a QueryContext, so callers must pass a
 * QueryContext or the cast fails.
 */
package cn.renlalia.xlm.web.handler.query;

import cn.renlalia.xlm.web.handler.Component;
import cn.renlalia.xlm.web.handler.Context;

/**
 * 查询组件
 * <p>
 */
public abstract class QueryHandler implements Component {
    @Override
    public void execute(Context context) {
        execute((QueryContext) context);
    }

    public abstract void execute(QueryContext queryContext);
}
