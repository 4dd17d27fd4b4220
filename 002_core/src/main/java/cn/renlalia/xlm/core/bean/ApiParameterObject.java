/*
 * Serializable record of one API parameter: its position and names, its required flag, its scope
 * and validation settings, and its type in several name forms. All fields are plain properties,
 * and only scope has a default, "DEFAULT". The transient parameterClass, compileClass and api are
 * null after decoding. api points back to the owning ApiObject, whose parameters list holds this
 * object, so once both are set they refer to each other.
 */
package cn.renlalia.xlm.core.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 接口的一个参数；transient字段只在运行期使用，不进入压缩数据和JSON
 */
public class ApiParameterObject implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 参数位置 */
    private int index;

    /** 请求中的名称，name.x标签可改名 */
    private String name;

    /** 方法中定义的名称 */
    private String defineName;

    /** 参数描述 */
    private String description;

    /** 描述以*开头时必填 */
    private boolean notNull;

    /** 取值范围，对应ComponentManager.PARAMETER_HANDLER_*(scope.x) */
    private String scope = "DEFAULT";

    /** 类型名称，type.x标签可改写 */
    private String type;

    private ParameterType parameterType;

    private String typeFullName;

    private String typeSimleName;

    private String typeCompileName;

    /** options.x */
    private String options;

    /** 请求中没有时的值(default.x) */
    private String defaultValue;

    /** 正则(regep.x) */
    private List<String> regeps;

    private List<String> enumList;

    private String md5;

    private transient Class<?> parameterClass;

    private transient Class<?> compileClass;

    /**
     * Transient, so serializing a parameter never brings in its owning ApiObject and that object's
     * other parameters.
     */
    private transient ApiObject api;

    public int getIndex() {
        return index;
    }

    /**
     * Position in the method signature; the test reads name, age and color at list positions 0, 1
     * and 2, in that order.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDefineName() {
        return defineName;
    }

    public void setDefineName(String defineName) {
        this.defineName = defineName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isNotNull() {
        return notNull;
    }

    public void setNotNull(boolean notNull) {
        this.notNull = notNull;
    }

    /**
     * Defaults to "DEFAULT"; setScope(null) replaces it with null rather than restoring the
     * default.
     */
    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ParameterType getParameterType() {
        return parameterType;
    }

    public void setParameterType(ParameterType parameterType) {
        this.parameterType = parameterType;
    }

    public String getTypeFullName() {
        return typeFullName;
    }

    public void setTypeFullName(String typeFullName) {
        this.typeFullName = typeFullName;
    }

    /**
     * The accessor pair getTypeSimleName and setTypeSimleName defines the bean property name, so
     * renaming them changes how this field is named in JSON.
     */
    public String getTypeSimleName() {
        return typeSimleName;
    }

    public void setTypeSimleName(String typeSimleName) {
        this.typeSimleName = typeSimleName;
    }

    public String getTypeCompileName() {
        return typeCompileName;
    }

    public void setTypeCompileName(String typeCompileName) {
        this.typeCompileName = typeCompileName;
    }

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public List<String> getRegeps() {
        return regeps;
    }

    public void setRegeps(List<String> regeps) {
        this.regeps = regeps;
    }

    /**
     * Constant names of an enum type, or of the element type of a list such as List<Color>; both
     * give [RED, GREEN] in the test.
     */
    public List<String> getEnumList() {
        return enumList;
    }

    public void setEnumList(List<String> enumList) {
        this.enumList = enumList;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public Class<?> getParameterClass() {
        return parameterClass;
    }

    public void setParameterClass(Class<?> parameterClass) {
        this.parameterClass = parameterClass;
    }

    public Class<?> getCompileClass() {
        return compileClass;
    }

    public void setCompileClass(Class<?> compileClass) {
        this.compileClass = compileClass;
    }

    public ApiObject getApi() {
        return api;
    }

    public void setApi(ApiObject api) {
        this.api = api;
    }
}
