package cn.renlalia.xlm.web.console;

import cn.renlalia.xlm.core.bean.ApiObject;
import cn.renlalia.xlm.core.bean.EntityObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jodd.props.Props;

/**
 * The type Filter context.
 */
public class FilterContext {
    /**
     * The Api mapping.
     */
    private Map<String, ApiObject> apiMapping;
    /**
     * The Entity mapping.
     */
    private Map<String, EntityObject> entityMapping;
    /**
     * The Vo mapping.
     */
    private Map<String, EntityObject> voMapping;
    /**
     * The Enum mapping.
     */
    public Map<String, EnumContext> enumMapping = new HashMap<>();

    /**
     * Put enum.
     *
     * @param typeName     the type name
     * @param enumList     the enum list
     * @param mappingProps the mapping props
     */
    public void putEnum(String typeName, List<String> enumList, Props mappingProps) {
        // The first registration of a type name wins and later calls with the same name are
        // ignored, so a second enum list for that name never replaces the first.
        if (!enumMapping.containsKey(typeName)) {
            enumMapping.put(typeName, new EnumContext(typeName, enumList, mappingProps));
        }
    }

    /**
     * Instantiates a new Filter context.
     */
    public FilterContext() {
        // All three maps start empty, so lookups on a fresh context return null instead of
        // throwing.
        this.apiMapping = new HashMap<>();
        this.entityMapping = new HashMap<>();
        this.voMapping = new HashMap<>();
    }

    /**
     * Getter method for property <tt>enumMapping</tt>.
     *
     * @return property value of enumMapping
     */
    public Map<String, EnumContext> getEnumMapping() {
        // The live map is returned, so a caller that adds entries here skips the
        // first-registration-wins rule of putEnum.
        return enumMapping;
    }

    /**
     * Getter method for property <tt>apiMapping</tt>.
     *
     * @return property value of apiMapping
     */
    public Map<String, ApiObject> getApiMapping() {
        return apiMapping;
    }

    /**
     * Setter method for property <tt>apiMapping</tt>.
     *
     * @param apiMapping value to be assigned to property apiMapping
     */
    public void setApiMapping(Map<String, ApiObject> apiMapping) {
        // The given map is stored as it is, and later changes made by the caller show through this
        // context.
        this.apiMapping = apiMapping;
    }

    /**
     * Getter method for property <tt>entityMapping</tt>.
     *
     * @return property value of entityMapping
     */
    public Map<String, EntityObject> getEntityMapping() {
        return entityMapping;
    }

    /**
     * Setter method for property <tt>entityMapping</tt>.
     *
     * @param entityMapping value to be assigned to property entityMapping
     */
    public void setEntityMapping(Map<String, EntityObject> entityMapping) {
        this.entityMapping = entityMapping;
    }

    /**
     * Getter method for property <tt>voMapping</tt>.
     *
     * @return property value of voMapping
     */
    public Map<String, EntityObject> getVoMapping() {
        return voMapping;
    }

    /**
     * Setter method for property <tt>voMapping</tt>.
     *
     * @param voMapping value to be assigned to property voMapping
     */
    public void setVoMapping(Map<String, EntityObject> voMapping) {
        this.voMapping = voMapping;
    }
}
