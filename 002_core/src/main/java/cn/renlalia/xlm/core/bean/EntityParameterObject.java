/*
 * Serializable holder for one entity or entity field: its name, full type name, ParameterType
 * category, description, compile type, an onlyGetMethod flag and a list of enum values. It holds
 * state only through getters and setters, and nothing here checks that the fields agree with each
 * other.
 */
package cn.renlalia.xlm.core.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一个实体/实体字段
 */
public class EntityParameterObject implements Serializable {
    /**
     * Fixed serialization version; changing it stops instances serialized earlier from
     * deserializing.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 参数名称
     **/
    private String name;
    /**
     * 参数类型名称
     **/
    private String typeFullName;
    /**
     * 参数类型
     **/
    private ParameterType type;
    /**
     * 参数描述
     **/
    private String description;
    /**
     * 编译类型
     **/
    private String compileType;

    /**
     * 仅取方法
     */
    private boolean onlyGetMethod = true;

    /**
     * 枚举列表---在实体中就创建枚举列表,而不是在字段中再次精确关联枚举
     */
    private List<String> enumList;

    /**
     * Leaves every field null except onlyGetMethod, which starts as true.
     */
    public EntityParameterObject() {
    }

    /**
     * Sets only the name and the full type name; type, description, compileType and enumList stay
     * null.
     */
    public EntityParameterObject(String name, String typeFullName) {
        this.name = name;
        this.typeFullName = typeFullName;
    }

    public String getName() {
        return name;
    }

    public String getTypeFullName() {
        return typeFullName;
    }

    public ParameterType getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public String getCompileType() {
        return compileType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTypeFullName(String typeFullName) {
        this.typeFullName = typeFullName;
    }

    public void setType(ParameterType type) {
        this.type = type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCompileType(String compileType) {
        this.compileType = compileType;
    }

    public boolean isOnlyGetMethod() {
        return onlyGetMethod;
    }

    public void setOnlyGetMethod(boolean onlyGetMethod) {
        this.onlyGetMethod = onlyGetMethod;
    }

    /**
     * Returns the stored list itself, or null if setEnumList was never called.
     */
    public List<String> getEnumList() {
        return enumList;
    }

    public void setEnumList(List<String> enumList) {
        this.enumList = enumList;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
