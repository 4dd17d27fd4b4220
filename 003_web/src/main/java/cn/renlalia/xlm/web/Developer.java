/*
 * Keeps a log array per thread, created on first use; distroy unbinds it so that thread's next log
 * call starts with a new, empty array.
 */
package cn.renlalia.xlm.web;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 开发者信息
 * 
 * 
 */
public class Developer {

	/**
	 * Holds each thread's own Developer.
	 */
	static ThreadLocal<Developer> threadLocal = new ThreadLocal<Developer>();

	private JSONArray logData;

	private Developer() {
		logData = new JSONArray();
	}

	public static synchronized void distroy() {
		Developer developer = threadLocal.get();
		if (developer != null) {
			threadLocal.set(null);
		}
	}

	private static synchronized Developer getIntance() {
		Developer developer = threadLocal.get();
		if (developer == null) {
			developer = new Developer();
			threadLocal.set(developer);
		}
		return developer;
	}

	/**
	 * Appends one two-element list, tag then message, to the calling thread's array.
	 */
	public static void log(String tag, Object message) {
		List<Object> value = new ArrayList<Object>();
		value.add(tag);
		value.add(message);
		getLogData().add(value);
	}

	public static JSONArray getLogData() {
		return getIntance().logData;
	}

}
