<#if packageName != "">package ${packageName};</#if>

@org.springframework.stereotype.Component
public class ${newClassSimpleName} implements org.springframework.context.ApplicationListener<${eventFullTypeString}> {

    @org.springframework.beans.factory.annotation.Autowired
    private ${listenerFullTypeString} listener;

<#if async>
    @org.springframework.scheduling.annotation.Async
</#if>
<#if transactional>
    @org.springframework.transaction.annotation.Transactional
</#if>
    @Override
    public void onApplicationEvent(${eventFullTypeString} event) {
        listener.${methodName}(event);
    }
}
