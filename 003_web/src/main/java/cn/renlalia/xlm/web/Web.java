/*
 * Binds a request and response to the calling thread, so code further down that thread can read
 * them through the static getters without passing them along.
 */
package cn.renlalia.xlm.web;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 当前线程绑定的请求与响应
 * 
 * 
 */
public class Web {

	static ThreadLocal<Web> threadLocal = new ThreadLocal<Web>();

	private HttpServletRequest request;
	private HttpServletResponse response;

	public Web(HttpServletRequest request, HttpServletResponse response) {
		this.request = request;
		this.response = response;
	}

	/**
	 * Replaces any earlier binding on this thread.
	 */
	public static void register(HttpServletRequest request, HttpServletResponse response) {
		threadLocal.set(new Web(request, response));
	}

	public static void clear() {
		threadLocal.set(null);
	}

	public static HttpServletRequest getRequest() {
		Web web = threadLocal.get();
		// Null before register, or after clear, on this thread.
		if (web == null) {
			return null;
		}
		return web.request;
	}

	public static HttpServletResponse getResponse() {
		Web web = threadLocal.get();
		if (web == null) {
			return null;
		}
		return web.response;
	}

}
