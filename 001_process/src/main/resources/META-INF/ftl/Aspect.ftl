<#assign cm = config.ctMapping>
<#if pkg != "">package ${pkg};</#if>

/**
 * ${description} (${author}): finds, once, what the servlets of this group share in Spring's web
 * application context.
 */
public class ${name} {

    private static ${cm.ct_general_handler_factory} componentManager;

    private static ${ct} implementation;

    private static synchronized void init(javax.servlet.ServletContext servletContext) {
        if (implementation == null) {
            org.springframework.web.context.WebApplicationContext context = org.springframework.web.context.support.WebApplicationContextUtils
                    .getRequiredWebApplicationContext(servletContext);
            componentManager = context.getBean(${cm.ct_general_handler_factory}.class);
            implementation = context.getBean(${ct}.class);
        }
    }

    public static ${cm.ct_general_handler_factory} getComponentManager(javax.servlet.ServletContext servletContext) {
        init(servletContext);
        return componentManager;
    }

    public static ${ct} getImplementation(javax.servlet.ServletContext servletContext) {
        init(servletContext);
        return implementation;
    }
}
