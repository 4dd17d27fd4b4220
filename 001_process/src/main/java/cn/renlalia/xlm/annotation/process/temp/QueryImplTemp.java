/*
 * Model for the QueryImpl template: queryClassType holds the query interface's full name and apis
 * holds the APIs to implement, starting empty and replaced, not copied, by setApis.
 */
package cn.renlalia.xlm.annotation.process.temp;

import cn.renlalia.xlm.annotation.process.core.Config;
import cn.renlalia.xlm.core.bean.ApiObject;
import java.util.ArrayList;
import java.util.List;

/**
 * 查询接口的实现类(QueryImpl.ftl)
 */
public class QueryImplTemp extends TempBean {

    public QueryImplTemp(Config config) {
        super(config);
    }

    /** 查询接口的全名 */
    private String queryClassType;

    private List<ApiObject> apis = new ArrayList<>();

    public String getQueryClassType() {
        return queryClassType;
    }

    public void setQueryClassType(String queryClassType) {
        this.queryClassType = queryClassType;
    }

    public List<ApiObject> getApis() {
        return apis;
    }

    public void setApis(List<ApiObject> apis) {
        this.apis = apis;
    }
}
