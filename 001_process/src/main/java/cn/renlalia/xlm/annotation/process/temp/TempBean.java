/*
 * Base model for every template bean: the Config, an id for the generation record, the TempType
 * that picks the template, and one slash-separated path from which the class name, package and
 * simple name are all derived.
 */
package cn.renlalia.xlm.annotation.process.temp;

import cn.renlalia.xlm.annotation.process.core.Config;

/**
 * 模版数据：type选模版(type.ftl)，path为"a/b/_X"形式的类路径，id用于生成记录
 */
public class TempBean {

    public enum TempType {
        Aspect, Data, Listener, QueryImpl, Servlet
    }

    /** 模版通过config.ctMapping引用运行期的类 */
    private Config config;
    private String id;
    private TempType type;
    private String path;

    public TempBean(Config config) {
        this.config = config;
    }

    public Config getConfig() {
        return config;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public TempType getType() {
        return type;
    }

    public void setType(TempType type) {
        this.type = type;
    }

    /**
     * "a/b/_X"给出类名"a.b._X"，用于Filer.createSourceFile
     */
    public String getPath() {
        // path must be set before this, getPkg or getName is called; each of them throws
        // NullPointerException while path is null.
        return path.replace('/', '.');
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * 包名，如"a.b"；默认包为""
     */
    public String getPkg() {
        // For "a/b/_X" the last slash is at index 3, giving "a.b"; "_X" has no slash, so x is -1
        // and the result is "".
        int x = path.lastIndexOf('/');
        return x < 0 ? "" : path.substring(0, x).replace('/', '.');
    }

    /**
     * 类的简单名，如"_X"；作为资源名时没有.java，不与源文件冲突
     */
    public String getName() {
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
