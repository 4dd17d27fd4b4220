/*
 * Serializable record of one API group and its ApiObject list; the test reads one from the
 * compressed UserApi.__json and finds id "001" and first API "A00101".
 */
package cn.renlalia.xlm.core.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个接口组(@ApiGroup)
 */
public class ApiGroupObject implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    private String author;

    private String description;

    /**
     * Starts empty; setApis stores the given list itself, so a null argument makes getApis return
     * null.
     */
    private List<ApiObject> apis = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public List<ApiObject> getApis() {
        return apis;
    }

    public void setApis(List<ApiObject> apis) {
        this.apis = apis;
    }
}
