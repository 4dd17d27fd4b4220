/*
 * Holds the processor's settings: allow lists for doc-comment keys, filters, query types and
 * parameter types, id and getter regexes, and a mapping from ct_ keys to class names. getConfig
 * loads it from a JSON file with fastjson, writes the built-in defaults when the file is missing
 * or cannot be parsed, and keeps the result in a static field until the file's modification time
 * changes. The cached object and the timestamp are static, so every caller shares them.
 */
package cn.renlalia.xlm.annotation.process.core;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Config {

    /** 开发模式，开启调试打印 */
    private boolean debug = true;
    /** 调度接口路径 */
    private String testBasePath = "http://localhost:8080/";
    /** 参数类型结尾允许的类 */
    private List<String> allowCommonTypes = new ArrayList<>();
    /** 参数类型查询服务方法允许的类 */
    private List<String> queryTypeAllowList = new ArrayList<>();
    /** 过滤器允许列表 */
    private List<String> filtersAllowList = new ArrayList<>();
    /** 值对象自定义注解允许值的类型 */
    private List<String> valueObjectAllowAnnotations = new ArrayList<>();
    /** 服务组自定义的注解允许的类型 */
    private List<String> apiGroupAllowAnnotations = new ArrayList<>();
    /** 服务自定义的注解允许的类型 */
    private List<String> apiAllowAnnotations = new ArrayList<>();
    /** 服务参数自定义注解的允许的类型 */
    private List<String> apiParameterAllowAnnotations = new ArrayList<>();
    
    
    /** 服务组合ID正则表达式 */
    private String apiGroupIdRegex = "^[0-9]{3}$";
    /** 服务ID正则表达式 */
    private String apiIdRegex = "^[AQ]{1}[0-9]{3}[0-9]{2}$";
    /** 生成Getter正则表达式，符合此表达式生成对应的getter和setter方法 */
    private String getterRegex = "^[a-z]?[a-z0-9]+([A-Z][a-z0-9]+)*$";
    /** 类替换 */
    private Map<String, String> ctMapping = new HashMap<>();
    
    /**
     * Shared default instance; it is written to a new or unparsable file and is itself returned in
     * those cases, so changes to the returned object alter these defaults.
     */
    public static final Config def = new Config(true);
    
    /**
     * Result of the last read or save, returned unchanged while the file's modification time
     * equals lastUpdateTime.
     */
    private static Config config;
    
    /**
     * Keeps only the field initializers: debug on, the localhost test path, the three regexes, and
     * empty lists and mapping.
     */
    public Config() {
        
    }
    
    /**
     * Adds the built-in entries to every allow list and to the class mapping, on top of the field
     * initializers.
     */
    public Config(boolean withDefaults) {
        
        // These entries are regular expressions, unlike the plain names in the other lists; for
        // example "role:admin" fits ^role:.*$ and a lone "|" fits ^\|$.
        filtersAllowList.add("^\\|$");
        filtersAllowList.add("^\\&$");
        filtersAllowList.add("^open$");
        filtersAllowList.add("^permission:.*$");
        filtersAllowList.add("^role:.*$");
        filtersAllowList.add("^private$");
        
        allowCommonTypes.add("java.lang.String");
        allowCommonTypes.add("java.util.Date");
        allowCommonTypes.add("java.math.BigInteger");
        allowCommonTypes.add("java.math.BigDecimal");
  
        queryTypeAllowList.add("hqlGet");
        queryTypeAllowList.add("hqlList");
        queryTypeAllowList.add("hqlPage");
        queryTypeAllowList.add("sqlGet");
        queryTypeAllowList.add("sqlList");
        queryTypeAllowList.add("sqlPage");

        valueObjectAllowAnnotations.add("author");
        valueObjectAllowAnnotations.add("description");
        
        apiGroupAllowAnnotations.add("id");
        apiGroupAllowAnnotations.add("author");
        apiGroupAllowAnnotations.add("description");
        
        apiAllowAnnotations.add("id");
        apiAllowAnnotations.add("descriptions");
        apiAllowAnnotations.add("methods");
        apiAllowAnnotations.add("return");
        apiAllowAnnotations.add("filters");
        apiAllowAnnotations.add("queryType");
        apiAllowAnnotations.add("query");
        apiAllowAnnotations.add("test");
        apiAllowAnnotations.add("url");
        
        apiParameterAllowAnnotations.add("type");
        apiParameterAllowAnnotations.add("name");
        apiParameterAllowAnnotations.add("scope");
        apiParameterAllowAnnotations.add("default");
        apiParameterAllowAnnotations.add("options");
        apiParameterAllowAnnotations.add("regep");
      
        ctMapping.put("ct_validate_error", "cn.renlalia.xlm.web.handler.error.ValidateError");
        ctMapping.put("ct_general_handler_factory", "cn.renlalia.xlm.web.handler.ComponentManager");
        ctMapping.put("ct_general_handler", "cn.renlalia.xlm.web.handler.Component");
        ctMapping.put("ct_query_handler", "cn.renlalia.xlm.web.handler.Component");
        ctMapping.put("ct_service_error", "cn.renlalia.xlm.web.handler.error.ServiceError");
        ctMapping.put("ct_action_method_bean", "cn.renlalia.xlm.core.bean.ApiObject");
        ctMapping.put("ct_annotation_compile_data", "cn.renlalia.xlm.core.annotation.AnnotationCompileData");
        ctMapping.put("ct_api_init", "cn.renlalia.xlm.web.ApiInitialize");
        ctMapping.put("ct_entity", "cn.renlalia.xlm.core.bean.EntityObject");
        ctMapping.put("ct_merge_context", "cn.renlalia.xlm.web.handler.query.velocity.MergeContext");
        ctMapping.put("ct_page", "cn.renlalia.xlm.web.handler.query.Page");
        ctMapping.put("ct_request_context", "cn.renlalia.xlm.web.handler.Context.RequestContext");
        ctMapping.put("ct_error_context", "cn.renlalia.xlm.web.handler.error.ErrorContext");
        ctMapping.put("ct_filter_context", "cn.renlalia.xlm.web.handler.filter.FilterContext");
        ctMapping.put("ct_parameter_context", "cn.renlalia.xlm.web.handler.parameter.ParameterContext");
        ctMapping.put("ct_query_context", "cn.renlalia.xlm.web.handler.query.QueryContext");
        ctMapping.put("ct_response_context", "cn.renlalia.xlm.web.handler.response.ResponseContext");
        ctMapping.put("ct_action_method_param_bean", "cn.renlalia.xlm.core.bean.ApiParameterObject");
    }
    
    /**
     * Modification time of the file last read or written; getConfig compares it with
     * File.lastModified to decide whether to read again.
     */
    private static long lastUpdateTime = -1111111111;
    
    /**
     * An existing file is parsed whenever its modification time differs from lastUpdateTime,
     * otherwise the cached object is returned. A missing file is created from def, and def then
     * becomes the cached config.
     */
    public static Config getConfig(File file) {
        if(file.exists()) {
            if(lastUpdateTime != file.lastModified()) {
                lastUpdateTime = file.lastModified();
                Logger.log("配置文件有修改，读取配置文件");
                config = read(file);
            }
        }else {
            Logger.log("配置文件不存在，正在创建配置文件");
            config = save(file,Config.def);
        }
        return config;
    }
    
    private static Config save(File file,Config config) {
        // Writes pretty-printed JSON of the bean properties; the timestamp is taken after the
        // write so the next getConfig does not read this same file back.
        FileUtil.write(file,JSON.toJSONString(config, true));
        lastUpdateTime = file.lastModified();
        return config;
    }
    
    private static Config read(File file) {
        try {
            // Keys absent from the file keep the no-argument constructor's values, so a missing
            // list comes back empty rather than filled with the defaults.
            return JSON.parseObject(FileUtil.read(file), Config.class);
        } catch (Exception e) {
            Logger.error("读取配置文件出错",e);
            // Any read or parse failure replaces the file's content with the defaults, discarding
            // the text that failed.
            save(file, Config.def);
            return Config.def;
        }
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public String getTestBasePath() {
        return testBasePath;
    }

    public void setTestBasePath(String testBasePath) {
        this.testBasePath = testBasePath;
    }

    /**
     * Returns the live list, so a caller's changes affect this config.
     */
    public List<String> getAllowCommonTypes() {
        return allowCommonTypes;
    }

    public void setAllowCommonTypes(List<String> allowCommonTypes) {
        this.allowCommonTypes = allowCommonTypes;
    }

    /**
     * Example: "userName" matches, while "userID" fails because each capital letter must be
     * followed by at least one lowercase letter or digit.
     */
    public String getGetterRegex() {
        return getterRegex;
    }

    public List<String> getApiGroupAllowAnnotations() {
        return apiGroupAllowAnnotations;
    }

    public void setApiGroupAllowAnnotations(List<String> apiGroupAllowAnnotations) {
        this.apiGroupAllowAnnotations = apiGroupAllowAnnotations;
    }

    /**
     * Exactly three digits, such as "001".
     */
    public String getApiGroupIdRegex() {
        return apiGroupIdRegex;
    }

    public void setGetterRegex(String getterRegex) {
        this.getterRegex = getterRegex;
    }

    public void setApiGroupIdRegex(String apiGroupIdRegex) {
        this.apiGroupIdRegex = apiGroupIdRegex;
    }

    public Map<String, String> getCtMapping() {
        return ctMapping;
    }

    public void setCtMapping(Map<String, String> ctMapping) {
        this.ctMapping = ctMapping;
    }

    public List<String> getApiParameterAllowAnnotations() {
        return apiParameterAllowAnnotations;
    }

    public void setApiParameterAllowAnnotations(List<String> apiParameterAllowAnnotations) {
        this.apiParameterAllowAnnotations = apiParameterAllowAnnotations;
    }

    /**
     * Exposes the shared timestamp; setting it to a value other than the file's time makes the
     * next getConfig read the file again.
     */
    public static long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public static void setLastUpdateTime(long lastUpdateTime) {
        Config.lastUpdateTime = lastUpdateTime;
    }

    public List<String> getQueryTypeAllowList() {
        return queryTypeAllowList;
    }

    public void setQueryTypeAllowList(List<String> queryTypeAllowList) {
        this.queryTypeAllowList = queryTypeAllowList;
    }

    public List<String> getValueObjectAllowAnnotations() {
        return valueObjectAllowAnnotations;
    }

    public void setValueObjectAllowAnnotations(List<String> valueObjectAllowAnnotations) {
        this.valueObjectAllowAnnotations = valueObjectAllowAnnotations;
    }

    public List<String> getApiAllowAnnotations() {
        return apiAllowAnnotations;
    }

    public void setApiAllowAnnotations(List<String> apiAllowAnnotations) {
        this.apiAllowAnnotations = apiAllowAnnotations;
    }

    /**
     * One A or Q followed by five digits, for example "A12301"; "B12301" and "A1230" fail.
     */
    public String getApiIdRegex() {
        return apiIdRegex;
    }

    public void setApiIdRegex(String apiIdRegex) {
        this.apiIdRegex = apiIdRegex;
    }

    public List<String> getFiltersAllowList() {
        return filtersAllowList;
    }

    public void setFiltersAllowList(List<String> filtersAllowList) {
        this.filtersAllowList = filtersAllowList;
    }
}
