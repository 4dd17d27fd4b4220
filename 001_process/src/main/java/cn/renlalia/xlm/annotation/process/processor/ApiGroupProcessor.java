/*
 * Turns an interface into generated API code. It checks the type and its Javadoc tags id, author
 * and description, then runs an ApiHandler for each method. It rejects duplicate api ids and a
 * group id already generated for another path. Only after these checks does it emit one class per
 * api, a compressed JSON description of the group and an aspect class from the group template.
 * When the interface carries Query, it also emits an Impl class listing the same apis. The one
 * method loop fills methods_ and the api lists of both templates.
 */
package cn.renlalia.xlm.annotation.process.processor;

import cn.renlalia.xlm.annotation.process.TypeContext;
import cn.renlalia.xlm.annotation.process.core.DocContext;
import cn.renlalia.xlm.annotation.process.core.FileObjectUtils;
import cn.renlalia.xlm.annotation.process.core.Handler;
import cn.renlalia.xlm.annotation.process.core.Logger;
import cn.renlalia.xlm.annotation.process.temp.ApiGroupTemp;
import cn.renlalia.xlm.annotation.process.temp.QueryImplTemp;
import cn.renlalia.xlm.annotation.process.temp.TempBean;
import cn.renlalia.xlm.core.annotation.Query;
import cn.renlalia.xlm.core.bean.ApiGroupObject;
import cn.renlalia.xlm.core.utils.UTF8;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.lang.model.element.ExecutableElement;

public class ApiGroupProcessor extends Handler.TypeHandler {
    private DocContext dc;
    private ApiGroupObject apiGroup = new ApiGroupObject();
    QueryImplTemp queryImplTemp; //针对api的处理
    ApiGroupTemp apiGroupTemp;//针对类的处理
    /**
     * Handlers of the methods seen so far, used to compare each new api id against all earlier
     * ones.
     */
    private List<ApiHandler> methods_ = new ArrayList<>();

    @Override
    public void execute(TypeContext tc) {
        this.queryImplTemp = new QueryImplTemp(tc.getConfig());
        this.apiGroupTemp = new ApiGroupTemp(tc.getConfig());
        tc.mustBeInterface();
        tc.noExtends();
        this.dc = tc.getDocContext();
        dc.needComment();
        dc.beginValidate();
        dc.allow(tc.getConfig().getApiGroupAllowAnnotations());
        dc.validate("id", DocContext.ValidateType.MUST_EXIST, DocContext.ValidateType.ONLY_ONE,
                DocContext.ValidateType.NOT_BLANK);
        dc.validate("author", DocContext.ValidateType.MUST_EXIST, DocContext.ValidateType.ONLY_ONE,
                DocContext.ValidateType.NOT_BLANK);
        dc.validate("description", DocContext.ValidateType.MUST_EXIST, DocContext.ValidateType.ONLY_ONE,
                DocContext.ValidateType.NOT_BLANK);
        dc.validate();
        this.apiGroupTemp.setId(dc.get("id"));
        this.apiGroupTemp.setDescription(dc.get("description"));
        this.apiGroupTemp.setAuthor(dc.get("author"));
        apiGroup.setAuthor(apiGroupTemp.getAuthor());
        apiGroup.setDescription(apiGroupTemp.getDescription());
        apiGroup.setId(apiGroupTemp.getId());
        this.apiGroupTemp.setPath(tc.getPackagePath() + "/_" + tc.getSimpleName());
        apiGroupTemp.setType(TempBean.TempType.Aspect);
        apiGroupTemp.setCt(tc.getTypeString());
        // String.matches needs the whole id to match the configured regex, not just a part of it.
        if (!apiGroupTemp.getId().matches(tc.getConfig().getApiGroupIdRegex())) {
            tc.error("@id错误:\n%s", tc.getConfig().getApiGroupIdRegex());
        }
        tc.methodCanNotNeTheSame();
        /* 分析方法 */
        for (ExecutableElement ee : tc.getMethods()) {
            if (ee.getReturnType().toString().equals("void")) {
                tc.error("方法返回值不能为void");
            }
            ApiHandler methodProcess = new ApiHandler(tc, ee, apiGroupTemp);
            methodProcess.run();
            queryImplTemp.getApis().add(methodProcess.getApi());
            this.apiGroupTemp.getApis().add(methodProcess.getApi());
            // With two methods whose apis share id x, the second pass finds x here and reports the
            // id together with the second method's name.
            for (ApiHandler process : methods_) {
                if (process.getApi().getId().equals(methodProcess.getApi().getId())) {
                    String msg = "id>" + methodProcess.getApi().getId() + "重复:" + methodProcess.getApi().getMethodName();
                    tc.error(msg);
                }
            }
            methods_.add(methodProcess);
        }

        /*验证id是否重复*/
        String _id = "action-api:" + (tc.getElement().getAnnotation(Query.class) == null ? "A" : "Q") + apiGroupTemp.getId();
        // Dumps the whole recorded id-to-file map, pretty-printed, into the log file.
        Logger.log(JSON.toJSONString(tc.getClassFileMap(), true));
        if (tc.classFileExist(_id, apiGroupTemp.getPath())) {
            tc.error("id存在：" + apiGroupTemp.getId());
        }
        //生成各api的类
        for (ApiHandler methodProcess : methods_) {
            tc.createClass(methodProcess.getApiTemp());
        }
        //生成apiGroup的切面方法
        apiGroup.setApis(queryImplTemp.getApis());
        // The group JSON is written next to the type path with a ".__json" suffix.
        FileObjectUtils.writeInthread(tc.getEnvironment().getFiler(), tc.getElement(), tc.getPath() + ".__json", UTF8.compress(apiGroup));
        // Set after the JSON is written, so the JSON keeps the plain id while the aspect class and
        // its recorded map entry use the prefixed one.
        this.apiGroupTemp.setId(_id);
        tc.createClass(this.apiGroupTemp, tc.getElement());
        //生成*Impl接口
        if (tc.annotationExist(Query.class)) {
            this.queryImplTemp.setPath(tc.getPackagePath() + "/_" + tc.getSimpleName() + "Impl");
            this.queryImplTemp.setType(TempBean.TempType.QueryImpl);
            this.queryImplTemp.setQueryClassType(tc.getTypeString());
            // A fresh random id each run means this entry's id in practice never matches an
            // existing one in classFileExist.
            this.queryImplTemp.setId(UUID.randomUUID().toString());
            tc.createClass(this.queryImplTemp, tc.getElement());
        }
    }

    public List<ApiHandler> getMethods_() {
        return methods_;
    }

    public DocContext getDc() {
        return dc;
    }

    public ApiGroupObject getApiGroup() {
        return apiGroup;
    }

    public QueryImplTemp getQueryImplTemp() {
        return queryImplTemp;
    }

    public ApiGroupTemp getApiGroupTemp() {
        return apiGroupTemp;
    }
}
