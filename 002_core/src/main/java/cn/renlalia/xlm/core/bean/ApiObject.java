/*
 * Serializable record of one API method, grouping its identity, the settings taken from its doc
 * tags, its parameters, and its return type in several forms. Every field is a plain property with
 * a getter and setter; nothing here is derived or validated, so keeping the fields consistent
 * rests with whoever fills the object. The list fields methods, tests and parameters start empty,
 * while docMapping and returnTypeEnumList start null. The four transient fields hold reflection
 * objects and are null after decoding until they are set again.
 */
package cn.renlalia.xlm.core.bean;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 一个接口：编译期由注解处理器填写并压缩进生成的类，运行期由ApiInitialize解压；transient字段只在运行期使用，不进入压缩数据和JSON
 */
public class ApiObject implements Serializable {

    /**
     * Under Java serialization, changing this value makes data written with the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    /** 接口id */
    private String id;

    /** 接口所在的类 */
    private String className;

    /** 接口方法名 */
    private String methodName;

    /** 接口描述 */
    private String description;

    /** url标签，为空时使用/+id */
    private String url;

    /** 允许的http方法 */
    private List<String> methods = new ArrayList<>();

    /** 过滤器表达式 */
    private String filters;

    /** 返回的属性(return) */
    private String returnPattern;

    /** 查询模版(query) */
    private String query;

    /** 查询类型(queryType) */
    private String queryType;

    /** 测试参数(test) */
    private List<String> tests = new ArrayList<>();

    /** 注释的全部键值 */
    private Map<String, List<String>> docMapping;

    private String md5;

    /** 参数 */
    private List<ApiParameterObject> parameters = new ArrayList<>();

    /**
     * ParameterType of the return value, stored next to the four string forms of its type name
     * that follow.
     */
    private ParameterType returnType;

    private String returnTypeName;

    private String returnTypeCompileName;

    private String returnTypeFullName;

    private String returnTypeSimpleName;

    /**
     * Null until set, unlike the list fields above.
     */
    private List<String> returnTypeEnumList;

    private transient Class<?> returnTypeClass;

    private transient Class<?> returnCompileClass;

    private transient Class<?> actionClass;

    /**
     * Also transient because java.lang.reflect.Method is not Serializable; keeping it would make
     * Java serialization of this object fail.
     */
    private transient Method method;

    public String getId() {
        return id;
    }

    /**
     * API ids are checked against their group id: A00401 in group 003 is rejected with a message
     * naming A003, while A00101 belongs to group 001.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<String> getMethods() {
        return methods;
    }

    public void setMethods(List<String> methods) {
        this.methods = methods;
    }

    /**
     * Stored as written, e.g. "open|role:admin"; the test shows role:admin rejected once ^role:.*$
     * leaves the configured filters allow list.
     */
    public String getFilters() {
        return filters;
    }

    public void setFilters(String filters) {
        this.filters = filters;
    }

    public String getReturnPattern() {
        return returnPattern;
    }

    public void setReturnPattern(String returnPattern) {
        this.returnPattern = returnPattern;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    /**
     * In the test, hqlList survives into the decoded object; a value outside the configured
     * queryType allow list is a compile error.
     */
    public String getQueryType() {
        return queryType;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    public List<String> getTests() {
        return tests;
    }

    public void setTests(List<String> tests) {
        this.tests = tests;
    }

    public Map<String, List<String>> getDocMapping() {
        return docMapping;
    }

    public void setDocMapping(Map<String, List<String>> docMapping) {
        this.docMapping = docMapping;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public List<ApiParameterObject> getParameters() {
        return parameters;
    }

    /**
     * Stores the given list itself; this setter does not link the parameters back through
     * ApiParameterObject.setApi.
     */
    public void setParameters(List<ApiParameterObject> parameters) {
        this.parameters = parameters;
    }

    public ParameterType getReturnType() {
        return returnType;
    }

    public void setReturnType(ParameterType returnType) {
        this.returnType = returnType;
    }

    public String getReturnTypeName() {
        return returnTypeName;
    }

    public void setReturnTypeName(String returnTypeName) {
        this.returnTypeName = returnTypeName;
    }

    public String getReturnTypeCompileName() {
        return returnTypeCompileName;
    }

    public void setReturnTypeCompileName(String returnTypeCompileName) {
        this.returnTypeCompileName = returnTypeCompileName;
    }

    public String getReturnTypeFullName() {
        return returnTypeFullName;
    }

    public void setReturnTypeFullName(String returnTypeFullName) {
        this.returnTypeFullName = returnTypeFullName;
    }

    public String getReturnTypeSimpleName() {
        return returnTypeSimpleName;
    }

    public void setReturnTypeSimpleName(String returnTypeSimpleName) {
        this.returnTypeSimpleName = returnTypeSimpleName;
    }

    public List<String> getReturnTypeEnumList() {
        return returnTypeEnumList;
    }

    public void setReturnTypeEnumList(List<String> returnTypeEnumList) {
        this.returnTypeEnumList = returnTypeEnumList;
    }

    public Class<?> getReturnTypeClass() {
        return returnTypeClass;
    }

    public void setReturnTypeClass(Class<?> returnTypeClass) {
        this.returnTypeClass = returnTypeClass;
    }

    public Class<?> getReturnCompileClass() {
        return returnCompileClass;
    }

    public void setReturnCompileClass(Class<?> returnCompileClass) {
        this.returnCompileClass = returnCompileClass;
    }

    public Class<?> getActionClass() {
        return actionClass;
    }

    public void setActionClass(Class<?> actionClass) {
        this.actionClass = actionClass;
    }

    public Method getMethod() {
        return method;
    }

    public void setMethod(Method method) {
        this.method = method;
    }
}
