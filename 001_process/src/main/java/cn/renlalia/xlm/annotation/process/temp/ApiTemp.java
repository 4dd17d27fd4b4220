/*
 * Model for the Servlet template covering one API: the ApiObject, its compressed form, a JSON
 * string, paramSimpleQuery, and the interface's full name. No field here is derived from another,
 * so base64Data and jsonString keep whatever was last set even if setApi later swaps the
 * ApiObject; they stay in step with api only if the caller sets them together.
 */
package cn.renlalia.xlm.annotation.process.temp;

import cn.renlalia.xlm.annotation.process.core.Config;
import cn.renlalia.xlm.core.bean.ApiObject;

/**
 * 一个接口的servlet(Servlet.ftl)
 */
public class ApiTemp extends TempBean {

    public ApiTemp(Config config) {
        super(config);
    }

    private ApiObject api;

    /** 压缩后的ApiObject */
    private String base64Data;

    private String jsonString;

    private String paramSimpleQuery;

    /** 接口的全名 */
    private String serviceClassName;

    public ApiObject getApi() {
        return api;
    }

    public void setApi(ApiObject api) {
        this.api = api;
    }

    public String getBase64Data() {
        return base64Data;
    }

    public void setBase64Data(String base64Data) {
        this.base64Data = base64Data;
    }

    public String getJsonString() {
        return jsonString;
    }

    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }

    public String getParamSimpleQuery() {
        return paramSimpleQuery;
    }

    public void setParamSimpleQuery(String paramSimpleQuery) {
        this.paramSimpleQuery = paramSimpleQuery;
    }

    public String getServiceClassName() {
        return serviceClassName;
    }

    public void setServiceClassName(String serviceClassName) {
        this.serviceClassName = serviceClassName;
    }
}
