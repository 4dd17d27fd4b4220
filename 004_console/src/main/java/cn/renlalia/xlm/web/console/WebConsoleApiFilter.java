/*
 * Serves a web console API from a servlet filter. At init it scans the classes of a configured
 * package and decodes the compressed data in each AnnotationCompileData annotation into API or
 * entity descriptions. It stores these, with every enum type they refer to, in one FilterContext,
 * and enum labels come from an optional enum.properties. Each request to the console path gets a
 * new RequestHandler over that shared context, and the "method" parameter picks which action runs.
 * init must complete before doFilter, since the context is only filled there.
 */
package cn.renlalia.xlm.web.console;

import cn.renlalia.xlm.core.annotation.AnnotationCompileData;
import cn.renlalia.xlm.core.bean.ApiObject;
import cn.renlalia.xlm.core.bean.ApiParameterObject;
import cn.renlalia.xlm.core.bean.EntityObject;
import cn.renlalia.xlm.core.bean.EntityParameterObject;
import cn.renlalia.xlm.core.bean.ParameterType;
import cn.renlalia.xlm.core.utils.UTF8;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jodd.props.Props;

/**
 * 页面端结果过滤器
 * 
 * 
 */
public class WebConsoleApiFilter implements Filter {
    // 过滤路径
    public static final String PATH = "/xlm-web-console/*";
    // 过滤器名称
    public static final String NAME = "WebConsoleApiFilter";

    /**
     * 通过API方法扫描，装载响应（自动获取装载的实体对象）
     */
    private String _package;
    /**
     * 上下文
     */
    private FilterContext context = new FilterContext();
    /**
     * 过滤器配置
     */
    private FilterConfig filterConfig;
    /**
     * servlet上下文对象
     */
    private ServletContext servletContext;

    /**
     * Loads enum.properties before the scan because every putEnum call below receives the props.
     * Then it checks the package parameter, registers APIs, entities and value objects, and logs
     * the totals.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
        this.filterConfig = filterConfig;
        this.servletContext = filterConfig.getServletContext();
        filterConfig.getServletContext().log(NAME + " init");
        // 获取包名配置
        this._package = filterConfig.getInitParameter("package");
        // Stays empty when enum.properties is absent, so enums are still registered but with
        // nothing loaded from that file.
        Props props = new Props();
        try {
            if (this.getClass().getResource("/enum.properties") != null) {
                servletContext.log(NAME + " load enum.properties");
                try (InputStream in = this.getClass().getResourceAsStream("/enum.properties")) {
                    props.load(in);
                }
            } else {
                servletContext.log(NAME + " unload enum.properties");
            }
        } catch (IOException e) {
            // Wrapping the read failure in ServletException makes the container fail the filter's
            // initialisation.
            throw new ServletException(e);
        }

        // 解析包名配置
        if (_package == null || _package.trim().equals("")) {
            // A null, empty or whitespace-only package such as "  " stops init here, after the
            // properties were read but before any class is scanned.
            throw new ServletException("need parameter [package], and not empty");
        }
        // Classes without the annotation are skipped; the annotation's type() tells which
        // description class its data holds.
        for (Class<?> ct : ClassUtil.getClasses(_package)) {
            AnnotationCompileData anno = ct.getAnnotation(AnnotationCompileData.class);
            if (anno == null) {
                continue;
            }
            // 加载API，同时将枚举类装载
            if (anno.type() == ApiObject.class) {
                // The annotation's data is decoded by UTF8.uncompress into an ApiObject.
                ApiObject api = UTF8.uncompress(anno.data(), ApiObject.class);
                // 设置返回枚举类型
                if (api.getReturnType() == ParameterType.ENUM || api.getReturnType() == ParameterType.PAGE_ENUM
                        || api.getReturnType() == ParameterType.LIST_ENUM) {
                    // ENUM, PAGE_ENUM and LIST_ENUM are all treated as enum-bearing, so each
                    // registers its enum list under the return type's compile name.
                    context.putEnum(api.getReturnTypeCompileName(), api.getReturnTypeEnumList(), props);
                }
                // 设置参数枚举类型
                for (ApiParameterObject parameter : api.getParameters()) {
                    if (parameter.getParameterType() == ParameterType.ENUM
                            || parameter.getParameterType() == ParameterType.PAGE_ENUM
                            || parameter.getParameterType() == ParameterType.LIST_ENUM) {
                        // Parameter enums are registered under the parameter's type compile name,
                        // using the same props as return types.
                        context.putEnum(parameter.getTypeCompileName(), parameter.getEnumList(), props);
                    }
                }
                // APIs are keyed by their id, which is the lookup RequestHandler works from
                // through the context.
                context.getApiMapping().put(api.getId(), api);
            }
            // 加载实体类
            if (anno.type() == EntityObject.class) {
                EntityObject bean = UTF8.uncompress(anno.data(), EntityObject.class);
                // The isEntity flag decides which of the two name-keyed mappings receives the
                // bean. Its enum fields are registered in either case.
                if (bean.isEntity()) {
                    context.getEntityMapping().put(bean.getName(), bean);
                } else {
                    context.getVoMapping().put(bean.getName(), bean);
                }
                // 设置枚举
                for (EntityParameterObject parameter : bean.getParameters()) {
                    if (parameter.getType() == ParameterType.ENUM || parameter.getType() == ParameterType.PAGE_ENUM
                            || parameter.getType() == ParameterType.LIST_ENUM) {
                        context.putEnum(parameter.getCompileType(), parameter.getEnumList(), props);
                    }
                }
            }
        }
        // Logs the totals for the API, entity, value object and enum mappings after the scan.
        filterConfig.getServletContext().log(NAME + " api count:" + context.getApiMapping().size());
        filterConfig.getServletContext().log(NAME + " entity count:" + context.getEntityMapping().size());
        filterConfig.getServletContext().log(NAME + " value object count:" + context.getVoMapping().size());
        filterConfig.getServletContext().log(NAME + " enum count:" + context.getEnumMapping().size());
    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException {
        // Casts to the HTTP types, so a non-HTTP request would fail here with a
        // ClassCastException.
        this.doFilter((HttpServletRequest) request, (HttpServletResponse) response, chain);
    }

    /**
     * 执行拦截器
     * 
     * @param request
     *            请求对象
     * @param response
     *            响应对象
     * @param chain
     *            拦截器链
     * @throws IOException
     *             异常
     * @throws ServletException
     *             异常
     */
    public void doFilter(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
            throws IOException, ServletException {
        // 拦截指定路径
        if (request.getServletPath().equals("/xlm-web-console/response-api") == false) {
            // Every path except /xlm-web-console/response-api passes down the chain untouched.
            chain.doFilter(request, response);
            return;
        }
        // 请求处理对象
        RequestHandler handler = new RequestHandler(context, request, response, chain);
        // Appending "" turns a missing parameter into the text "null". That matches no branch, so
        // the request gets a 404 whose message contains "null".
        String method = request.getParameter("method") + "";
        if ("apiList".equals(method)) {
            handler.apiList();
        } else if ("responseInfo".equals(method)) {
            handler.responseInfo();
        } else if ("entityInfo".equals(method)) {
            handler.entityInfo();
        } else if ("test".equals(method)) {
            handler.test();
        } else if ("entities".equals(method)) {
            handler.entities();
        } else if ("enums".equals(method)) {
            handler.enums();
        } else {
            // Unknown method names answer 404 and echo the received name in the message.
            response.sendError(HttpServletResponse.SC_NOT_FOUND, "无效方法[" + method + "]");
        }
    }

    @Override
    public void destroy() {
        // Only logs; the context built in init is not cleared.
        filterConfig.getServletContext().log(NAME + " destroy");
    }

    public static String getPath() {
        return PATH;
    }

    public static String getName() {
        return NAME;
    }

    /**
     * Returns the package init parameter exactly as read, without trimming.
     */
    public String get_package() {
        return this._package;
    }

    /**
     * Returns the shared context that init fills and every RequestHandler reads.
     */
    public FilterContext getContext() {
        return this.context;
    }

    public FilterConfig getFilterConfig() {
        return this.filterConfig;
    }

    public ServletContext getServletContext() {
        return this.servletContext;
    }

}
