/*
 * Supplies the context object handed to components. Attribute reads and writes are delegated to
 * the ComponentManager given at construction, so attribute storage lives there, not in the
 * context. BaseContext keeps only a per-instance result. RequestContext also holds the servlet
 * request, response and API object for one call, and reads the session and servlet context from
 * the request each time they are asked for.
 */
package cn.renlalia.xlm.web.handler;

import cn.renlalia.xlm.core.bean.ApiObject;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * 会话上下文
 */
public interface Context {

	/**
	 * session-factory 容器的键
	 */
	String ATTR_SESSION_FACTORY = "ATTR_SESSION_FACTORY";

	void setAttribute(String key, Object value);

	<T> T getAttribute(String key);

	<T> T getResult();

	public static class BaseContext implements Context {

		ComponentManager componentManager;

		private Object   result;

		public BaseContext(ComponentManager componentManager) {
			this.componentManager = componentManager;
		}

		@Override
		public void setAttribute(String key, Object value) {
			componentManager.setAttribute(key, value);
		}

		@Override
		public <T> T getAttribute(String key) {
			return componentManager.getAttribute(key);
		}

		/**
		 * The cast is unchecked, so a mismatched T fails with ClassCastException where the caller
		 * assigns the value, not here; before setResult is called, this returns null.
		 */
		@SuppressWarnings("unchecked")
		@Override
		public <T> T getResult() {
			return (T) result;
		}

		public void setResult(Object result) {
			this.result = result;
		}

		public ComponentManager getComponentManager() {
			return componentManager;
		}

	}

	public static class RequestContext extends BaseContext {

		private HttpServletRequest  request;

		private HttpServletResponse response;

		private ApiObject           api;

		public RequestContext(ComponentManager componentManager, HttpServletRequest request, HttpServletResponse response,
				ApiObject api) {
			super(componentManager);
			this.request = request;
			this.response = response;
			this.api = api;
		}

		public HttpServletRequest getRequest() {
			return request;
		}

		public HttpServletResponse getResponse() {
			return response;
		}

		public ApiObject getApi() {
			return api;
		}

		/**
		 * With no arguments, the servlet getSession creates a session if the request has none yet.
		 */
		public HttpSession getSession() {
			return request.getSession();
		}

		public ServletContext getServletContext() {
			return request.getServletContext();
		}
	}
}
