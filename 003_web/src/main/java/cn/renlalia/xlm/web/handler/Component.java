/*
 * A step executed with a Context; RequestBuilder casts the context to Context.RequestContext and
 * calls its own abstract execute.
 */
package cn.renlalia.xlm.web.handler;

/**
 * 执行步骤
 * 
 * 
 */
public interface Component {
	public void execute(Context context);

	abstract class RequestBuilder implements Component {
		public abstract void execute(Context.RequestContext context);

		public void execute(Context context) {
			execute((Context.RequestContext) context);
		}
	}
}
