<#assign cm = config.ctMapping>
<#assign group = "_" + serviceClassName?split(".")?last>
<#if pkg != "">package ${pkg};</#if>

/**
 * ${api.description}
 */
@javax.servlet.annotation.WebServlet("${api.url!("/" + api.id)}")
@${cm.ct_annotation_compile_data}(type = ${cm.ct_action_method_bean}.class, data = "${base64Data}")
public class ${name} extends javax.servlet.http.HttpServlet {

    private static final long serialVersionUID = 1L;

    private ${cm.ct_action_method_bean} api;

    @Override
    public void init() {
        api = ${cm.ct_api_init}.init(${name}.class);
    }

    @Override
    protected void service(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
            throws java.io.IOException {
        cn.renlalia.xlm.web.Web.register(request, response);
        ${cm.ct_general_handler_factory} manager = ${group}.getComponentManager(getServletContext());
        ${cm.ct_request_context} context = new ${cm.ct_request_context}(manager, request, response, api);
        try {
            if (!api.getMethods().contains(request.getMethod().toLowerCase())) {
                response.sendError(javax.servlet.http.HttpServletResponse.SC_METHOD_NOT_ALLOWED);
                return;
            }
<#if api.filters??>
            ${cm.ct_filter_context}.create(context, api, manager).executeAll();
</#if>
            Object[] args = new Object[api.getParameters().size()];
            for (${cm.ct_action_method_param_bean} parameter : api.getParameters()) {
                javax.servlet.http.HttpServletRequest parameterRequest = request;
                if (parameter.getDefaultValue() != null && request.getParameter(parameter.getName()) == null) {
                    parameterRequest = new javax.servlet.http.HttpServletRequestWrapper(request) {
                        @Override
                        public String getParameter(String name) {
                            return name.equals(parameter.getName()) ? parameter.getDefaultValue() : super.getParameter(name);
                        }
                    };
                }
                ${cm.ct_parameter_context} parameterContext = new ${cm.ct_parameter_context}(
                        new ${cm.ct_request_context}(manager, parameterRequest, response, api), parameter);
                manager.getParameterHandler(parameter).execute(parameterContext);
                Object value = parameterContext.getResult();
                if (value == null && parameter.isNotNull()) {
                    throw ${cm.ct_validate_error}._101.attr("parameter", parameter.getName());
                }
                for (String regep : parameter.getRegeps()) {
                    if (value != null && !String.valueOf(value).matches(regep)) {
                        throw ${cm.ct_validate_error}._102.attr("parameter", parameter.getName()).attr("regep", regep);
                    }
                }
                args[parameter.getIndex()] = value;
            }
            Object result = api.getMethod().invoke(${group}.getImplementation(getServletContext()), args);
            manager.getResponseHandler(api).execute(new ${cm.ct_response_context}(context, result));
        } catch (Throwable e) {
            while (e.getCause() != null) {
                e = e.getCause();
            }
            manager.getErrorHandler(e, api).execute(new ${cm.ct_error_context}(context, e));
        } finally {
            cn.renlalia.xlm.web.Developer.distroy();
            cn.renlalia.xlm.web.Web.clear();
        }
    }
}
