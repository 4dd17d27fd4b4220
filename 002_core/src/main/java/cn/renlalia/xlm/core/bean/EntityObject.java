package cn.renlalia.xlm.core.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个实体(@Entity)或值对象(@ValueObject)
 */
public class EntityObject implements Serializable {

    /**
     * Fixed so previously serialized instances still read back after compatible changes.
     */
    private static final long serialVersionUID = 1L;

    /** 类的全名 */
    private String name;

    /** @Entity为true，@ValueObject为false */
    private boolean entity;

    private String author;

    private String description;

    /** getter对应的属性 */
    private List<EntityParameterObject> parameters = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEntity() {
        return entity;
    }

    public void setEntity(boolean entity) {
        this.entity = entity;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Starts as an empty list, so it is null only after setParameters(null); the same list is
     * returned, so callers add to it in place.
     */
    public List<EntityParameterObject> getParameters() {
        return parameters;
    }

    public void setParameters(List<EntityParameterObject> parameters) {
        this.parameters = parameters;
    }
}
