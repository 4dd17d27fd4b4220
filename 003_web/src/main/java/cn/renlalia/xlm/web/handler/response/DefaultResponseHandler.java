/*
 * Writes an action result as the JSON object {error:0, data:..., help:...}, with a prefilter
 * deciding which properties are serialized. The allowed paths come from the request's
 * responseCodeString parameter when it is present, and otherwise from the API's return pattern.
 * Serializer features come from the featureString parameter. The body is wrapped as a JSONP call
 * when jsonpCallback is a valid dotted identifier.
 */
package cn.renlalia.xlm.web.handler.response;

import cn.renlalia.xlm.web.Developer;
import cn.renlalia.xlm.web.handler.ComponentRuntimeException;
import cn.renlalia.xlm.web.hibernate.EntitySupport;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.PropertyPreFilter;
import com.alibaba.fastjson.serializer.SerialContext;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

public class DefaultResponseHandler extends ResponseHandler {

	/**
	 * Parses featureString as SerializerFeature names separated by semicolons; a single unknown
	 * name discards all of them, so "PrettyFormat;Bogus" yields no features.
	 */
	public SerializerFeature[] getSerializerFeatures(HttpServletRequest request) {
		String featureString = request.getParameter("featureString");
		if (featureString == null || featureString.trim().equals("")) {
			return new SerializerFeature[0];
		}
		String[] items = featureString.split(";");
		SerializerFeature[] features = new SerializerFeature[items.length];
		for (int i = 0; i < items.length; i++) {
			try {
				features[i] = SerializerFeature.valueOf(items[i]);
			} catch (Exception e) {
				logger.warn("featureString转换异常：" + items[i]);
				return new SerializerFeature[0];
			}
		}
		return features;
	}

	public static final String NAME_ACTION_RESPONSE_PROPS = "actionResponseProps";

	/**
	 * Accepts dotted JavaScript identifiers such as app.cb_1 and rejects anything with brackets,
	 * parentheses or spaces.
	 */
	private static final Pattern JSONP_CALLBACK_PATTERN = Pattern.compile("[A-Za-z_$][0-9A-Za-z_$]*(\\.[A-Za-z_$][0-9A-Za-z_$]*)*");

	/**
	 * 如果action内设置了返回的结果集字段，则返回这些字段
	 * 
	 * @param request
	 */
	public static void initActionResponseProps(HttpServletRequest request) {
		String responseCodeString = request.getParameter("responseCodeString");
		if (responseCodeString != null) {
			// An empty parameter still yields a list holding one empty string, and that list takes
			// precedence over the API's default paths.
			String[] codes = responseCodeString.split(";");
			List<String> strings = new ArrayList<String>();
			for (String i : codes) {
				strings.add(i);
			}
			request.setAttribute(NAME_ACTION_RESPONSE_PROPS, strings);
		}
	}

	/**
	 * 自动检测jsonp回调函数
	 *
	 * @param request
	 * @param data
	 *            json数据
	 * @return 检测结果
	 */
	public static String checkJsonpCallback(HttpServletRequest request, String data) {
		String jsonpCallback = request.getParameter("jsonpCallback");
		if (jsonpCallback != null && JSONP_CALLBACK_PATTERN.matcher(jsonpCallback).matches()) {
			return "/**/" + jsonpCallback + "(" + data + ")";
		} else {
			return data;
		}
	}

	/**
	 * Instance field that initDefaultResponseProps rebuilds on each execute when the API has a
	 * return pattern.
	 */
	private List<String> defaultResponseProps;

	/**
	 * Builds the allowed JSON paths from the api's return pattern.
	 *
	 * @param context
	 */
	public void initDefaultResponseProps(ResponseContext context) {
		if (context.getApi().getReturnPattern() == null) {
			return;
		}
		String pattern = context.getApi().getReturnPattern();
		defaultResponseProps = new ArrayList<String>();
		// Example: the pattern user.name|age gives root $.data.user. and last name|age, which adds
		// $, $.data, $.data.user, $.data.user.name and $.data.user.age; a pattern with no inner
		// dot, such as id, adds $, $.data and $.data.id.
		for (String p : pattern.split(";")) {
			String root = "$.data.";
			int x = p.lastIndexOf('.');
			String last = p;
			if (x > 0) {
				root += p.substring(0, x + 1);
				last = p.substring(x + 1);
			}
			String z = "";
			for (String i : root.split("\\.")) {
				z += ("." + i);
				if (!defaultResponseProps.contains(z.substring(1)) && !i.equals(""))
					defaultResponseProps.add(z.substring(1));
			}
			for (String i : last.split("\\|")) {
				defaultResponseProps.add(root + i);
			}
		}
	}

	/**
	 * Decides, for each property fastjson is about to serialize, whether to include it by matching
	 * its index-free path against a sorted path list; decisions reached through wildcard checks
	 * are cached per path.
	 */
	public class ResponseJsonPropertyPreFilter implements PropertyPreFilter {

		protected List<String> props = new ArrayList<String>();

		public ResponseJsonPropertyPreFilter(List<String> props) {
			// With an explicit list, error and help are always admitted next to it; without one,
			// only the root, error, data and help entries are used.
			if (props != null) {
				this.props.add("$.error");
				this.props.add("$.help");
				this.props.add("$.help.*");// all the help
				this.props.addAll(props);
			} else {
				this.props.add("$");
				this.props.add("$.error");
				this.props.add("$.data");
				this.props.add("$.help");
				this.props.add("$.help.*");// all the help
			}
			// Sorting is required by the binary search in apply, which uses the insertion point to
			// find child paths.
			Collections.sort(this.props);
		}

		/**
		 * Holds one filter instance's decisions, so the reflection for a wildcard path runs once
		 * per response.
		 */
		private Map<String, Boolean> map = new HashMap<String, Boolean>();

		public boolean apply(JSONSerializer serializer, Object object, String string) {
			SerialContext serialContext = serializer.getContext();
			String path = serialContext.getPath() + "." + string;
			// Array indexes are removed so that every list element shares one path, for example
			// $.data[3].name becomes $.data.name.
			path = path.replaceAll("\\[\\d*\\]", "");

			// A trailing minus in the list excludes that exact path, and this is checked before
			// inclusion.
			if (props.contains(path + "-")) {
				return false;
			} else if (props.contains(path)) {
				return true;
			} else {
				// Falls back to a wildcard on the last segment, for example $.data.user.name is
				// tested as $.data.user.*.
				String path_ = path.replaceAll("\\.[^\\.]*$", ".*");
				if (props.contains(path_)) {
					try {
						if (map.get(path) == null) {
							Class<?> ct = object.getClass();
							Method method = getMethod(ct, "get" + firstToUpperCase(string));
							// Under a wildcard, a collection getter passes only when it is
							// declared final.
							if (Collection.class.isAssignableFrom(method.getReturnType())) {
								if (Modifier.isFinal(method.getModifiers())) {
									map.put(path, true);
									return true;
								} else {
									map.put(path, false);
									return false;
								}
							} else if (EntitySupport.class.isAssignableFrom(method.getReturnType())) {
								// An entity property is included only when the sorted entry at the
								// place where its path would stand is a child path.
								int x = -Collections.binarySearch(props, path) - 1;
								// Example: if the sorted list holds $.data.user.role.name, the
								// path $.data.user.role lands just before it and passes because
								// that entry starts with the path; an insertion point past the end
								// falls through to true.
								if (props.size() != x) {
									boolean access = props.get(x).startsWith(path);
									map.put(path, access);
									return access;
								}
							}
							// Other property types under a wildcard pass without being cached.
							return true;
						} else {
							return map.get(path);
						}
					} catch (Exception e) {
						// A missing getter, wrapped in a RuntimeException by getMethod, or any
						// other reflection error lets the property through.
						return true;
					}
				} else {
					return false;
				}
			}
		}

		private Method getMethod(Class<?> ct, String name) {
			try {
				return ct.getMethod(name);
			} catch (NoSuchMethodException e) {
				throw new RuntimeException(e);
			} catch (SecurityException e) {
				throw new RuntimeException(e);
			}
		}

		/**
		 * Builds the getter name, for example name gives getName and x gives getX.
		 */
		private String firstToUpperCase(String name) {
			if (name.length() == 1) {
				return name.toUpperCase();
			} else {
				return Character.toUpperCase(name.charAt(0)) + name.substring(1);
			}
		}

	}

	@Override
	public void execute(ResponseContext context) {
		// The default paths are rebuilt before the request attribute is read, and the action's
		// list takes precedence whenever it is set.
		initDefaultResponseProps(context);
		initActionResponseProps(context.getRequest());
		logger.debug("Default(JSON) Class:" + context.getResult() + "");
		JSONObject root = new JSONObject();
		root.put("error", 0);
		root.put("data", context.getResult());
		context.getResponse().setContentType("text/json;charset=utf-8");

		List<String> props = (List<String>) context.getRequest().getAttribute(NAME_ACTION_RESPONSE_PROPS);
		if (props == null) {
			props = defaultResponseProps;
		}
		logger.debug("Default(JSON) Props:" + props);
		ResponseJsonPropertyPreFilter filter = new ResponseJsonPropertyPreFilter(props);
		// The filter admits $.help and its direct properties; deeper help paths go through the
		// same wildcard rules as everything else.
		root.put("help", Developer.getLogData());
		SerializerFeature[] features = getSerializerFeatures(context.getRequest());
		logger.debug("Default(JSON) features:" + features);
		String data = JSON.toJSONString(root, filter, features);
		data = checkJsonpCallback(context.getRequest(), data);

		try {
			logger.debug("Default(JSON) Body:" + data);
			context.getResponse().getWriter().append(data);
		} catch (IOException e) {
			throw new ComponentRuntimeException(e);
		}
	}

}
