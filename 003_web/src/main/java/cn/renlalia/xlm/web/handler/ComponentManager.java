package cn.renlalia.xlm.web.handler;

import cn.renlalia.xlm.core.bean.ApiObject;
import cn.renlalia.xlm.core.bean.ApiParameterObject;
import cn.renlalia.xlm.web.handler.error.ServiceError;
import cn.renlalia.xlm.web.handler.error.ValidateError;
import cn.renlalia.xlm.web.handler.error.service.DefaultServiceErrorHandler;
import cn.renlalia.xlm.web.handler.error.throwable.DefaultThrowableErrorHandler;
import cn.renlalia.xlm.web.handler.error.validate.DefaultValidateErrorHandler;
import cn.renlalia.xlm.web.handler.filter.def.AndFilterHandler;
import cn.renlalia.xlm.web.handler.filter.def.DefaultFilterHandler;
import cn.renlalia.xlm.web.handler.filter.def.OpenFilterHandler;
import cn.renlalia.xlm.web.handler.filter.def.OrFilterHandler;
import cn.renlalia.xlm.web.handler.filter.ip.IpFilterHandler;
import cn.renlalia.xlm.web.handler.filter.permission.PermissionFilterHandler;
import cn.renlalia.xlm.web.handler.filter.role.RoleFilterHandler;
import cn.renlalia.xlm.web.handler.parameter.application.ApplicationBuilder;
import cn.renlalia.xlm.web.handler.parameter.cookie.CookieBuilder;
import cn.renlalia.xlm.web.handler.parameter.database.DatabasePatameterHandler;
import cn.renlalia.xlm.web.handler.parameter.def.AuthorizationBuilder;
import cn.renlalia.xlm.web.handler.parameter.def.CookieLJBuilder;
import cn.renlalia.xlm.web.handler.parameter.def.DateBuilder;
import cn.renlalia.xlm.web.handler.parameter.def.DefaultBuilder;
import cn.renlalia.xlm.web.handler.parameter.def.EnumBuilder;
import cn.renlalia.xlm.web.handler.parameter.def.HttpServletRequestBuilder;
import cn.renlalia.xlm.web.handler.parameter.def.HttpServletResponseBuilder;
import cn.renlalia.xlm.web.handler.parameter.def.HttpSessionBuilder;
import cn.renlalia.xlm.web.handler.parameter.def.IpBuilder;
import cn.renlalia.xlm.web.handler.parameter.def.RequestUrlBuilder;
import cn.renlalia.xlm.web.handler.parameter.def.ServletContextBuilder;
import cn.renlalia.xlm.web.handler.parameter.def.StringLJBuilder;
import cn.renlalia.xlm.web.handler.parameter.def.UserAgentBuilder;
import cn.renlalia.xlm.web.handler.parameter.def.booleanBuilder;
import cn.renlalia.xlm.web.handler.parameter.def.doubleBuilder;
import cn.renlalia.xlm.web.handler.parameter.def.floatBuilder;
import cn.renlalia.xlm.web.handler.parameter.def.intBuilder;
import cn.renlalia.xlm.web.handler.parameter.def.longBuilder;
import cn.renlalia.xlm.web.handler.parameter.header.HeaderStringBuilder;
import cn.renlalia.xlm.web.handler.parameter.header.HeaderStringLJBuilder;
import cn.renlalia.xlm.web.handler.parameter.request.RequestBuilder;
import cn.renlalia.xlm.web.handler.parameter.session.SessionBuilder;
import cn.renlalia.xlm.web.handler.query.hibernate.HqlGetQueryHandler;
import cn.renlalia.xlm.web.handler.query.hibernate.HqlListQueryHandler;
import cn.renlalia.xlm.web.handler.query.hibernate.HqlPageQueryHandler;
import cn.renlalia.xlm.web.handler.query.hibernate.SqlGetQueryHandler;
import cn.renlalia.xlm.web.handler.query.hibernate.SqlListQueryHandler;
import cn.renlalia.xlm.web.handler.query.hibernate.SqlPageQueryHandler;
import cn.renlalia.xlm.web.handler.query.mybatic.MybaticDeleteQueryHandler;
import cn.renlalia.xlm.web.handler.query.mybatic.MybaticGetQueryHandler;
import cn.renlalia.xlm.web.handler.query.mybatic.MybaticInsertQueryHandler;
import cn.renlalia.xlm.web.handler.query.mybatic.MybaticListQueryHandler;
import cn.renlalia.xlm.web.handler.query.mybatic.MybaticPageQueryHandler;
import cn.renlalia.xlm.web.handler.query.mybatic.MybaticUpdateQueryHandler;
import cn.renlalia.xlm.web.handler.query.velocity.VelocityQueryEngine;
import cn.renlalia.xlm.web.handler.response.DefaultResponseHandler;
import cn.renlalia.xlm.web.handler.response.Image;
import cn.renlalia.xlm.web.handler.response.ImageResponseHandler;
import cn.renlalia.xlm.web.handler.response.Redirect;
import cn.renlalia.xlm.web.handler.response.RedirectResponseHandler;
import cn.renlalia.xlm.web.handler.response.Text;
import cn.renlalia.xlm.web.handler.response.TextResponseHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import javax.servlet.ServletContext;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jodd.props.Props;

import org.apache.velocity.app.VelocityEngine;

/**
 * 组件管理器
 * 
 * 
 */
public class ComponentManager {

	// 处理器分类
	public static final String ERROR_HANDLER_NAME = "ERROR_HANDLER_NAME";
	/**
	 * Filter handlers are keyed by path strings, not classes; getFilterHandler puts this name
	 * before the caller's paths.
	 */
	public static final String FILTER_HANDLER_NAME = "FILTER_HANDLER_NAME";

	/******************** 参数处理器分类 ************************/
	public static final String PARAMETER_HANDLER_DEFAULT = "DEFAULT";
	/**
	 * Parameter scope names; getParameterHandler uses the parameter's own scope as the first key
	 * part, so it reaches these registrations only if it equals one of them ignoring case.
	 */
	public static final String PARAMETER_HANDLER_REQUEST = "REQUEST";
	public static final String PARAMETER_HANDLER_COOKIE = "COOKIE";
	public static final String PARAMETER_HANDLER_SESSION = "SESSION";
	public static final String PARAMETER_HANDLER_APPLICATION = "APPLICATION";
	public static final String PARAMETER_HANDLER_DATABASE = "DATABASE";
	public static final String PARAMETER_HANDLER_HEADER = "HEADER";

	public static final String QUERY_HANDLER_NAME = "QUERY_HANDLER_NAME";
	public static final String RESPONSE_HANDLER_NAME = "RESPONSE_HANDLER_NAME";

	// 组件配置
	private Map<String, Class<? extends Component>> mapping = new HashMap<String, Class<? extends Component>>();

	// 全局参数
	private Map<String, Object> attributes = new HashMap<String, Object>();

	// VelocityEngine
	private VelocityQueryEngine velocityQueryEngine;

	/**
	 * Starts empty, and config wraps this same object, so values loaded through getProps() are
	 * seen by config for any name it has not yet cached.
	 */
	private Props props = new Props();

	private ComponentConfig config = new ComponentConfig(props);

	/**
	 * 初始化一些基础组件
	 */
	public ComponentManager() {

		// Keys here are the exception's canonical name, so getErrorHandler picks these only for
		// exactly ServiceError or ValidateError; a subclass falls back to the default below.
		addErrorHandlerClass(DefaultServiceErrorHandler.class, ServiceError.class);
		addErrorHandlerClass(DefaultValidateErrorHandler.class, ValidateError.class);
		// Giving no class produces the bare key "error_handler_name@", the prefix every error
		// lookup reaches last.
		addErrorHandlerClass(DefaultThrowableErrorHandler.class);

		addFilterHandlerClass(DefaultFilterHandler.class);
		addFilterHandlerClass(PermissionFilterHandler.class, "permission");
		addFilterHandlerClass(RoleFilterHandler.class, "role");
		addFilterHandlerClass(AndFilterHandler.class, "&");
		addFilterHandlerClass(OrFilterHandler.class, "|");
		addFilterHandlerClass(OpenFilterHandler.class, "open");
		addFilterHandlerClass(IpFilterHandler.class, "ip");

		// Registered without types, so each of these three builders serves every type in its
		// scope.
		addApplicationParameterBuilderClass(ApplicationBuilder.class);
		addCookieParameterBuilderClass(CookieBuilder.class);
		addDatabaseParameterBuilderClass(DatabasePatameterHandler.class);

		// Fallback for DEFAULT-scope types that have no builder of their own.
		addDefaultParameterBuilderClass(DefaultBuilder.class);
		// Nested types are keyed by canonical name, which uses a dot rather than the binary name's
		// $, so the API's type name must use the same form.
		addDefaultParameterBuilderClass(AuthorizationBuilder.class, AuthorizationBuilder.Authorization.class);
		addDefaultParameterBuilderClass(booleanBuilder.class, boolean.class);
		// A Cookie parameter gets the Cookie itself; the cookie scope above gives its value.
		addDefaultParameterBuilderClass(cn.renlalia.xlm.web.handler.parameter.def.CookieBuilder.class, Cookie.class);
		addDefaultParameterBuilderClass(CookieLJBuilder.class, Cookie[].class);
		addDefaultParameterBuilderClass(DateBuilder.class, Date.class);
		addDefaultParameterBuilderClass(doubleBuilder.class, double.class);
		// Matched through getParameterHandler's ENUM case, which asks for java.lang.Enum instead
		// of the concrete enum type.
		addDefaultParameterBuilderClass(EnumBuilder.class, Enum.class);
		addDefaultParameterBuilderClass(floatBuilder.class, float.class);
		addDefaultParameterBuilderClass(HttpServletRequestBuilder.class, HttpServletRequest.class);
		addDefaultParameterBuilderClass(HttpServletResponseBuilder.class, HttpServletResponse.class);
		addDefaultParameterBuilderClass(HttpSessionBuilder.class, HttpSession.class);
		addDefaultParameterBuilderClass(intBuilder.class, int.class);
		addDefaultParameterBuilderClass(IpBuilder.class, IpBuilder.Ip.class);
		addDefaultParameterBuilderClass(longBuilder.class, long.class);
		addDefaultParameterBuilderClass(RequestUrlBuilder.class, RequestUrlBuilder.RequestUrl.class);
		addDefaultParameterBuilderClass(ServletContextBuilder.class, ServletContext.class);
		addDefaultParameterBuilderClass(cn.renlalia.xlm.web.handler.parameter.def.StringBuilder.class, String.class);
		addDefaultParameterBuilderClass(StringLJBuilder.class, String[].class);
		addDefaultParameterBuilderClass(UserAgentBuilder.class, UserAgentBuilder.UserAgent.class);

		// HEADER has no untyped registration, so a header parameter of any type other than String
		// or String[] finds no builder and gets null.
		addHeaderParameterBuilderClass(HeaderStringBuilder.class, String.class);
		addHeaderParameterBuilderClass(HeaderStringLJBuilder.class, String[].class);

		// REQUEST and SESSION builders are untyped, serving all types in those scopes.
		addRequstParameterBuilderClass(RequestBuilder.class);
		addSessionParameterBuilderClass(SessionBuilder.class);

		// Query names are lowercased on storage and on lookup, so the case of the type string does
		// not matter; an unregistered type yields null, since there is no bare query key.
		addQueryHandlerClass(HqlGetQueryHandler.class, "HQLGET");
		addQueryHandlerClass(HqlListQueryHandler.class, "HQLLIST");
		addQueryHandlerClass(HqlPageQueryHandler.class, "HQLPAGE");
		addQueryHandlerClass(SqlGetQueryHandler.class, "SQLGET");
		addQueryHandlerClass(SqlListQueryHandler.class, "SQLLIST");
		addQueryHandlerClass(SqlPageQueryHandler.class, "SQLPAGE");

		addQueryHandlerClass(MybaticInsertQueryHandler.class, "MINSERT");
		addQueryHandlerClass(MybaticUpdateQueryHandler.class, "MUPDATE");
		addQueryHandlerClass(MybaticDeleteQueryHandler.class, "MDELETE");
		addQueryHandlerClass(MybaticListQueryHandler.class, "MLIST");
		addQueryHandlerClass(MybaticGetQueryHandler.class, "MGET");
		addQueryHandlerClass(MybaticPageQueryHandler.class, "MPAGE");

		// DefaultResponseHandler takes the bare key; the three typed handlers below win only when
		// the return type name is exactly that class's canonical name.
		addResponseHandlerClass(DefaultResponseHandler.class);
		addResponseHandlerClass(ImageResponseHandler.class, Image.class);
		addResponseHandlerClass(RedirectResponseHandler.class, Redirect.class);
		addResponseHandlerClass(TextResponseHandler.class, Text.class);

		velocityQueryEngine = new VelocityQueryEngine(this.toString());
	}

	public void addErrorHandlerClass(Class<? extends Component> handlerClass, Class<?>... cts) {
		addComponentClass(ERROR_HANDLER_NAME, handlerClass, cts);
	}

	public void addFilterHandlerClass(Class<? extends Component> handlerClass, String... paths) {
		addComponentClass(FILTER_HANDLER_NAME, handlerClass, paths);
	}

	public void addHeaderParameterBuilderClass(Class<? extends Component> handlerClass, Class<?>... cts) {
		addComponentClass(PARAMETER_HANDLER_HEADER, handlerClass, cts);
	}

	public void addDatabaseParameterBuilderClass(Class<? extends Component> handlerClass, Class<?>... cts) {
		addComponentClass(PARAMETER_HANDLER_DATABASE, handlerClass, cts);
	}

	public void addApplicationParameterBuilderClass(Class<? extends Component> handlerClass, Class<?>... cts) {
		addComponentClass(PARAMETER_HANDLER_APPLICATION, handlerClass, cts);
	}

	public void addSessionParameterBuilderClass(Class<? extends Component> handlerClass, Class<?>... cts) {
		addComponentClass(PARAMETER_HANDLER_SESSION, handlerClass, cts);
	}

	public void addCookieParameterBuilderClass(Class<? extends Component> handlerClass, Class<?>... cts) {
		addComponentClass(PARAMETER_HANDLER_COOKIE, handlerClass, cts);
	}

	public void addRequstParameterBuilderClass(Class<? extends Component> handlerClass, Class<?>... cts) {
		addComponentClass(PARAMETER_HANDLER_REQUEST, handlerClass, cts);
	}

	public void addDefaultParameterBuilderClass(Class<? extends Component> handlerClass, Class<?>... cts) {
		addComponentClass(PARAMETER_HANDLER_DEFAULT, handlerClass, cts);
	}

	public void addQueryHandlerClass(Class<? extends Component> handlerClass, String name) {
		addComponentClass(QUERY_HANDLER_NAME, handlerClass, name);
	}

	public void addResponseHandlerClass(Class<? extends Component> handlerClass, Class<?>... cts) {
		addComponentClass(RESPONSE_HANDLER_NAME, handlerClass, cts);
	}

	/*********** 底层方法 *****************/

	public void addComponentClass(String scope, Class<? extends Component> handlerClass, Class<?>... cts) {
		// For (DEFAULT, intBuilder, int.class) this builds "DEFAULT@int@"; every part, the last
		// included, ends in "@", matching the keys newInstance builds.
		StringBuffer sb = new StringBuffer(scope + "@");
		for (Class<?> ct : cts) {
			sb.append(ct.getCanonicalName() + "@");
		}
		addComponentClass(handlerClass, sb.toString());
	}

	public void addComponentClass(String scope, Class<? extends Component> handlerClass, String... paths) {
		StringBuffer sb = new StringBuffer(scope + "@");
		for (String path : paths) {
			sb.append(path + "@");
		}
		addComponentClass(handlerClass, sb.toString());
	}

	/**
	 * Exact lookup of one key, with no prefix fallback; the caller must pass the category name as
	 * the first path.
	 */
	public Class<? extends Component> getComponentClass(String... paths) {
		StringBuffer sb = new StringBuffer();
		for (String i : paths) {
			sb.append(i + "@");
		}
		return mapping.get(sb.toString().toLowerCase());
	}

	/**
	 * Resolves the most specific registration for a path and instantiates it; returns null when no
	 * prefix is registered, including when paths is empty.
	 */
	private Component newInstance(String... paths) {
		StringBuffer sb = new StringBuffer();

		List<String> items = new ArrayList<String>();

		for (String i : paths) {
			sb.append(i + "@");
			// For paths (REQUEST, int, null) the items are "request@", "request@int@" and
			// "request@int@null@"; a null part appears as the text null.
			items.add(sb.toString().toLowerCase());
		}

		Class<? extends Component> ct = null;

		// 从最长路径开始，逐级回退查找已注册的组件
		for (int i = paths.length - 1; i >= 0; i--) {
			// Prints every probed key to standard output, one line per attempt.
			System.out.println(items.get(i));
			ct = mapping.get(items.get(i));
			// A match at a longer prefix hides any shorter one, so typed builders win over the
			// scope's untyped one.
			if (ct != null) {
				break;
			}
		}

		if (ct == null) {
			return null;
		}

		try {
			// Creates a new instance on every lookup, so no component object is shared between
			// calls; the class needs an accessible no-argument constructor, and any failure is
			// wrapped in ComponentRuntimeException.
			return ct.newInstance();
		} catch (InstantiationException e) {
			throw new ComponentRuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new ComponentRuntimeException(e);
		}
	}

	/**
	 * Keys are lowercased here and in every lookup; putting an existing key replaces the earlier
	 * class, so a later add can override a built-in handler.
	 */
	public void addComponentClass(Class<? extends Component> ct, String id) {
		mapping.put(id.toLowerCase(), ct);
	}

	/*********** 共享数据 *****************/
	public void setAttribute(String name, Object value) {
		attributes.put(name, value);
	}

	@SuppressWarnings("unchecked")
	public <T> T getAttribute(String name) {
		// Unchecked cast: a value of another type fails with ClassCastException where the caller
		// assigns it, and a missing name gives null.
		return (T) attributes.get(name);
	}

	public Component getResponseHandler(ApiObject api) {
		return newInstance(RESPONSE_HANDLER_NAME, api.getReturnTypeName());
	}

	public Component getErrorHandler(Class<? extends Throwable> ct, ApiObject api) {
		// Looks up by exception class, then return type, then compile type; the built-in error
		// registrations use only the first part, so the last two matter only for keys added later.
		return newInstance(ERROR_HANDLER_NAME, ct.getCanonicalName(), api.getReturnTypeName(),
				api.getReturnTypeCompileName());
	}

	public Component getErrorHandler(Throwable e, ApiObject api) {
		Stack<Throwable> stack = new Stack<Throwable>();
		for (; e != null; e = e.getCause()) {
			stack.add(e);
		}

		if (!stack.isEmpty()) {
			// pop returns the last cause pushed, the innermost one, so the root cause picks the
			// handler; a RuntimeException whose cause is a ServiceError with no cause of its own
			// gets the ServiceError handler.
			return newInstance(ERROR_HANDLER_NAME, stack.pop().getClass().getCanonicalName(), api.getReturnTypeName(),
					api.getReturnTypeCompileName());
		}
		// Reached only when e is null; no Throwable key is registered, so this lands on the
		// default error handler.
		return newInstance(ERROR_HANDLER_NAME, Throwable.class.getCanonicalName(), api.getReturnTypeName(),
				api.getReturnTypeCompileName());
	}

	public Component getFilterHandler(String... paths) {
		List<String> items = new ArrayList<String>();
		items.add(FILTER_HANDLER_NAME);
		for (String path : paths) {
			items.add(path);
		}

		// getFilterHandler("ip") probes "filter_handler_name@ip@" and then the bare filter key, so
		// an unknown path gets DefaultFilterHandler.
		return newInstance(items.toArray(new String[items.size()]));
	}

	public Component getQueryHandler(String type) {
		return newInstance(QUERY_HANDLER_NAME, type.toLowerCase());
	}

	public Component getParameterHandler(ApiParameterObject apiParameter) {
		String scope = apiParameter.getScope();
		if (apiParameter.getParameterType() == null) {
			// With no parameter type the key is scope, type, compile name; a null compile name
			// adds a "null@" part that fails to match, so lookup falls back to scope and type.
			return newInstance(scope, apiParameter.getType(), apiParameter.getTypeCompileName());
		}
		switch (apiParameter.getParameterType()) {
		case ENUM:
			// The concrete enum type is dropped, so all enums in a scope share that scope's Enum
			// builder, as in the DEFAULT registration.
			return newInstance(scope, Enum.class.getCanonicalName());
		case LIST_ENUM:
			// Key is scope, type, java.lang.Enum; with no such registration, lookup falls back to
			// scope and type.
			return newInstance(scope, apiParameter.getType(), Enum.class.getCanonicalName());
		case PAGE_ENUM:
			return newInstance(scope, apiParameter.getType(), Enum.class.getCanonicalName());
		default:
			return newInstance(scope, apiParameter.getType(), apiParameter.getTypeCompileName());
		}
	}

	/**
	 * 文件编译引擎
	 * 
	 * @return
	 */
	public VelocityEngine getVelocityEngine() {
		return getVelocityQueryEngine().getEngine();
	}

	public VelocityQueryEngine getVelocityQueryEngine() {
		return velocityQueryEngine;
	}

	/**
	 * Load settings into this object before config first reads a name, since ComponentConfig
	 * caches what it sees.
	 */
	public Props getProps() {
		return props;
	}

	public ComponentConfig getConfig() {
		return config;
	}

}
