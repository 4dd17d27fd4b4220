<#if packageName != "">package ${packageName};</#if>

@${config.ctMapping.ct_annotation_compile_data}(type = ${sort}.class, data = "${body}")
public class ${classSimpleName} {
}
