/*
 * Reads named settings from jodd Props and caches each first result in a map, default included;
 * later lookups of that name skip the Props, so the first call's default wins over any later
 * default.
 */
package cn.renlalia.xlm.web.handler;

import java.util.HashMap;
import java.util.Map;

import jodd.props.Props;

/**
 * 基础配置
 * 
 * 
 */
public class ComponentConfig {
	public final static String NAME_DEBUG = "debug";
	public final static String NAME_WEB_PAGE_DIALECT = "web.page.dialect";

	private Props props;

	private Map<String, Object> map;

	public ComponentConfig(Props props) {
		this.props = props;
		map = new HashMap<String, Object>();
	}

	public String getWebPageDialect() {
		return getString(NAME_WEB_PAGE_DIALECT, "");
	}

	public boolean isDebug() {
		// Debug is on unless the key is set to false.
		return getBoolean(NAME_DEBUG, true);
	}

	public String getString(String name, String def) {
		Object value = map.get(name);
		if (value == null) {
			value = props.getValue(name);
			if (value == null) {
				value = def;
			}
			map.put(name, value);
		}
		return (String) value;
	}

	public boolean getBoolean(String name, boolean def) {
		Object value = map.get(name);
		if (value == null) {
			value = props.getValue(name);
			if (value == null) {
				value = def;
			} else {
				// Case is ignored: "TRUE" gives true, while "yes" or "1" gives the default.
				if ("true".equalsIgnoreCase(value.toString())) {
					value = true;
				} else if ("false".equalsIgnoreCase(value.toString())) {
					value = false;
				} else {
					value = def;
				}
			}
			map.put(name, value);
		}
		return (Boolean) value;
	}
}
