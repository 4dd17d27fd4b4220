package cn.renlalia.xlm.web.handler;

/**
 * 组件执行中的异常，非受检
 */
public class ComponentRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * Message only; use the cause constructor to keep the underlying stack trace.
	 */
	public ComponentRuntimeException(String message) {
		super(message);
	}

	public ComponentRuntimeException(Throwable cause) {
		super(cause);
	}
}
