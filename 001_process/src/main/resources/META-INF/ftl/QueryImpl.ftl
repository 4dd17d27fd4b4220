<#assign cm = config.ctMapping>
<#if pkg != "">package ${pkg};</#if>

@org.springframework.stereotype.Component
@org.springframework.transaction.annotation.Transactional
public class ${name} implements ${queryClassType} {

    @org.springframework.beans.factory.annotation.Autowired
    private ${cm.ct_general_handler_factory} componentManager;
<#list apis as api>

    /** ApiInitialize defines new classes on each call, so each API is initialized once */
    private ${cm.ct_action_method_bean} api${api.id};

    @Override
    public ${api.returnTypeFullName} ${api.methodName}(<#list api.parameters as p>${p.typeFullName} ${p.defineName}<#if p_has_next>, </#if></#list>) {
        java.util.Map<String, Object> parameters = new java.util.HashMap<String, Object>();
<#list api.parameters as p>
        parameters.put("${p.defineName}", ${p.defineName});
</#list>
        if (api${api.id} == null) {
            api${api.id} = ${cm.ct_api_init}.init(_${api.id}.class);
        }
        ${cm.ct_action_method_bean} api = api${api.id};
        cn.renlalia.xlm.web.handler.query.velocity.VelocityQueryEngine engine = componentManager.getVelocityQueryEngine();
        engine.putStringResource(api);
        ${cm.ct_merge_context} mergeContext = new ${cm.ct_merge_context}(parameters, engine.getTemplate(api));
        ${cm.ct_query_context} queryContext = new ${cm.ct_query_context}(componentManager, mergeContext, api);
        engine.merge(mergeContext);
        componentManager.getQueryHandler(api.getQueryType()).execute(queryContext);
        return queryContext.getResult();
    }
</#list>
}
