/*
 * Model for the Aspect template covering one API group: its description, its author, the
 * interface's full name in ct, and the APIs the group holds.
 */
package cn.renlalia.xlm.annotation.process.temp;

import cn.renlalia.xlm.annotation.process.core.Config;
import cn.renlalia.xlm.core.bean.ApiObject;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个接口组的切面类(Aspect.ftl)
 */
public class ApiGroupTemp extends TempBean {

    public ApiGroupTemp(Config config) {
        super(config);
    }

    private String description;

    private String author;

    /** 接口的全名 */
    private String ct;

    /**
     * Starts as an empty list so a new bean can be iterated at once; setApis stores the given list
     * itself, not a copy.
     */
    private List<ApiObject> apis = new ArrayList<>();

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public List<ApiObject> getApis() {
        return apis;
    }

    public void setApis(List<ApiObject> apis) {
        this.apis = apis;
    }
}
