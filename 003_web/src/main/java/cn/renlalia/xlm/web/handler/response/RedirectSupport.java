/*
 * Keeps redirect data in one synchronized map per session, stored under a single session
 * attribute; put adds an entry by id, and get reads it back without removing it.
 */
package cn.renlalia.xlm.web.handler.response;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;

/**
 * 跳转支持类，用于保存跳转的数据
 */
public class RedirectSupport {

	public static final String SESSION_ATTRIBUTE = "redirect.data";

	@SuppressWarnings("unchecked")
	public static <T> T get(HttpSession session, String id) {
		return (T) get(session).get(id);
	}

	@SuppressWarnings("unchecked")
	public static synchronized Map<String, Object> get(HttpSession session) {
		Map<String, Object> map = (Map<String, Object>) session.getAttribute(SESSION_ATTRIBUTE);
		if (map == null) {
			map = Collections.synchronizedMap(new HashMap<String, Object>());
			session.setAttribute(SESSION_ATTRIBUTE, map);
		}
		return map;
	}

	public static void put(HttpSession session, String id, Object val) {
		get(session).put(id, val);
	}

}
