/*
 * Model for the Data template: packageName and classSimpleName name the class to generate, and
 * sort, body and jsonString hold the data it carries as a kind, a compressed string and a JSON
 * string. All fields start null and are set one by one before use.
 */
package cn.renlalia.xlm.annotation.process.temp;

import cn.renlalia.xlm.annotation.process.core.Config;

/**
 * 携带编译数据的类(Data.ftl)
 */
public class AnnotationCompileDataBean extends TempBean {

    /**
     * The Config goes to TempBean, which exposes it to the template through getConfig.
     */
    public AnnotationCompileDataBean(Config config) {
        super(config);
    }

    private String packageName;

    private String classSimpleName;

    /** 数据的类型 */
    private String sort;

    /** 压缩后的数据 */
    private String body;

    private String jsonString;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getClassSimpleName() {
        return classSimpleName;
    }

    public void setClassSimpleName(String classSimpleName) {
        this.classSimpleName = classSimpleName;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getJsonString() {
        return jsonString;
    }

    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }
}
