/*
 * Turns one annotated service method into an ApiObject and its ApiTemp during annotation
 * processing. run checks the method's javadoc tags through the method's DocContext, then fills the
 * ApiObject step by step (descriptions, id, return pattern, filters, HTTP methods, url, query,
 * return type, parameters), and build packs the result into the ApiTemp. Each parameter goes to an
 * ApiParameterHandler, which reads its own tags from the same DocContext. Problems are reported
 * through the MethodContext's error method. When the method carries TestApi, build also sends a
 * GET request to a test URL on a background thread.
 */
package cn.renlalia.xlm.annotation.process.processor;

import cn.renlalia.xlm.annotation.process.TypeContext;
import cn.renlalia.xlm.annotation.process.core.DocContext;
import cn.renlalia.xlm.annotation.process.core.DocContext.ValidateType;
import cn.renlalia.xlm.annotation.process.core.HttpRequest;
import cn.renlalia.xlm.annotation.process.core.MethodContext;
import cn.renlalia.xlm.annotation.process.core.Utils;
import cn.renlalia.xlm.annotation.process.temp.ApiGroupTemp;
import cn.renlalia.xlm.annotation.process.temp.ApiTemp;
import cn.renlalia.xlm.annotation.process.temp.TempBean;
import cn.renlalia.xlm.core.annotation.Query;
import cn.renlalia.xlm.core.annotation.TestApi;
import cn.renlalia.xlm.core.bean.ApiObject;
import cn.renlalia.xlm.core.bean.BinaryTreeBuilder;
import cn.renlalia.xlm.core.bean.TreeNode;
import cn.renlalia.xlm.core.utils.UTF8;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.VariableElement;
import javax.lang.model.type.TypeMirror;

public class ApiHandler {
	private MethodContext mc;
	private TypeContext tc;
	private DocContext dc;
	private ApiTemp apiTemp;

	/**
	 * Group this API belongs to; its id fixes the required id prefix and its getCt() supplies the
	 * class name written into the API and the template.
	 */
	private ApiGroupTemp group;

	public ApiHandler(TypeContext itemContext, ExecutableElement element, ApiGroupTemp group) {
		tc = itemContext;
		this.mc = new MethodContext(tc, element);
		this.group = group;
		this.dc = mc.getDocContext();
		this.api = new ApiObject();
		apiTemp = new ApiTemp(tc.getConfig());
	}

	private List<String> descriptions = new ArrayList<>();
	private ApiObject api;
	/**
	 * Comma-joined "type name" pairs of all parameters, built in initParams with a leading comma
	 * that build strips.
	 */
	private String paramQuery = "";
	private String paramSimpleQuery = "";

	public void run() {
		// The return type is compared by its text form, so only a literal void return is reported.
		if (this.mc.getElement().getReturnType().toString().equals("void")) {
			mc.error("返回值不允许为void");
		}
		dc.needComment();

		// 注解tags的allows
		{
			// Parameter tags are allowed only as "tag.parameterName", for each configured
			// parameter tag and each actual parameter, so such a tag naming a parameter the method
			// does not have is not allowed.
			dc.beginValidate();
			dc.allow(this.mc.getConfig().getApiAllowAnnotations());
			dc.validate("id", ValidateType.MUST_EXIST);
			dc.validate("descriptions", ValidateType.MUST_EXIST);
			dc.validate("url", ValidateType.ONLY_ONE, ValidateType.NOT_BLANK);
			// queryType is required only when the enclosing type carries Query.
			if (tc.annotationExist(Query.class)) {
				dc.validate("queryType", ValidateType.MUST_EXIST);
			}

			for (String item : this.mc.getConfig().getApiAllowAnnotations()) {
				dc.validate(item, ValidateType.ONLY_ONE, ValidateType.NOT_BLANK);
			}

			// 注解tag下的子{target}.allows
			for (VariableElement ve : this.mc.getElement().getParameters()) {
				for (String item : this.mc.getConfig().getApiParameterAllowAnnotations()) {
					dc.allow(item + "." + ve.getSimpleName());
				}
			}

			dc.validate();
		}
		this.api.setDocMapping(dc.toMapping());

		// The order of the init steps matters: initDescriptions must run before initParams, which
		// reads the per-parameter descriptions by index.
		this.api.setTests(dc.getValues("test"));
		initDescriptions();
		initId();
		initPattern();
		initFilters();
		initMethods();

		if (dc.exist("url")) {
			this.api.setUrl(dc.get("url"));
		}
		if (tc.annotationExist(Query.class)) {
			this.api.setQuery(matchQuery(dc.getDoc()));
			if (this.api.getQuery() == null) {
				mc.error("在javadoc上需要@query <pre>");
			}
			dc.valuesMatch("queryType", mc.getConfig().getQueryTypeAllowList());
			this.api.setQueryType(dc.get("queryType"));
		}
		initResponseType(this.mc.getElement().getReturnType());
		initParams();

		build();
	}

	private String matchQuery(String content) {
		// The repetition is greedy, so the capture runs from "@query <pre>" to the last "</pre>"
		// in the doc, newlines included; null is returned when no such block exists.
		Pattern t = Pattern.compile("@query\\s*<pre>\\s*((.|\n|\r)*)\\s*</pre>\\s*");
		Matcher m = t.matcher(content);
		if (m.find()) {
			return m.group(1);
		}
		return null;
	}

	private void initMethods() {
		if (dc.exist("methods")) {
			String strings = dc.get("methods");
			// One or more method names joined by "|". For example, "get|post" gives [get, post],
			// and "get|get" fails as a duplicate.
			String re = "(delete|head|get|options|post|put|trace)([|](delete|head|get|options|post|put|trace))*";
			if (!strings.matches(re)) {
				mc.error(
						"@methods格式错误，delete|head|get|options|post|put|trace组成，多个用|隔开\n如：@methods get|post");
			}

			for (String i : strings.split("\\|")) {
				if (this.api.getMethods().contains(i)) {
					mc.error("@methods值重复，at :" + i);
				}
				this.api.getMethods().add(i);
			}
		} else {
			// Without @methods the API answers GET only.
			this.api.getMethods().add("get");
		}
	}

	private void initFilters() {
		if (dc.exist("filters")) {
			this.api.setFilters(dc.get("filters"));
			TreeNode node = null;
			try {
				// The filters text is parsed into a tree, and every node name must match at least
				// one regex of the configured filters allow list.
				node = new BinaryTreeBuilder().buildTree(this.api.getFilters());
			} catch (Exception e) {
				mc.error("@filters \n" + e.getMessage());
			}
			node.forEach(new TreeNode.ForEach() {
				@Override
				public void execute(TreeNode treeNode) {
					for (String regex : tc.getConfig().getFiltersAllowList()) {
						if (treeNode.getName().matches(regex)) {
							return;
						}
					}
					mc.error("@filters 中 %s是不允许的!\n请参考%s", treeNode.getName(),
							tc.getConfig().getFiltersAllowList());
				}
			});
		}
	}

	private void initPattern() {
		if (dc.exist("return")) {
			api.setReturnPattern(dc.get("return"));
		}
	}

	private void initId() {
		// The prefix depends on whether the enclosing type carries Query: with group id "01", a
		// query API id must start with "Q01" and any other with "A01"; the id must also match the
		// configured id regex.
		String id = dc.get("id");
		if (tc.getElement().getAnnotation(Query.class) != null && !id.startsWith("Q" + group.getId())) {
			mc.error("@id的值必须为Q%s开头", group.getId());
		}

		if (tc.getElement().getAnnotation(Query.class) == null && !id.startsWith("A" + group.getId())) {
			mc.error("@id的值必须为A%s开头", group.getId());
		}
		if (!id.matches(mc.getConfig().getApiIdRegex())) {
			mc.error("@id的值不符合规范:\n" + "%s", mc.getConfig().getApiIdRegex());
		}
		api.setId(id);
	}

	private void initDescriptions() {
		String description = dc.get("descriptions");
		descriptions = getValuesByRegex(description, "([^\\/]*)");
		StringBuffer buffer = new StringBuffer("");
		buffer.append("@description格式错误:\n");
		buffer.append("如@description 接口描述");
		for (VariableElement ve : this.mc.getElement().getParameters()) {
			buffer.append("/*" + ve.getSimpleName());
		}
		buffer.append("\n1.*表示是否必填，可有可无");
		buffer.append("\n2.每个描述不能为空，且两端不能有空格");

		// One description for the API plus one per parameter is needed; "a/b" on a two-parameter
		// method fails this count.
		if (descriptions.size() != mc.getElement().getParameters().size() + 1) {
			mc.error(buffer + "");
		}
		for (String desc : descriptions) {
			// Segments with leading or trailing spaces are rejected.
			if (desc.trim().length() != desc.length()) {
				mc.error(buffer + "");
			}
			if (desc.equals("")) {
				mc.error(buffer + "");
			}
		}
		description = descriptions.get(0);
	}

	/**
	 * Collects group 1 of each successive match and skips empty captures; with "([^/]*)" the empty
	 * matches at each slash are therefore left out.
	 */
	public static List<String> getValuesByRegex(String value, String regex) {
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(value);
		List<String> values = new ArrayList<>();
		while (matcher.find()) {
			if (!matcher.group(1).equals("")) {
				values.add(matcher.group(1));
			}

		}
		return values;
	}

	private void initResponseType(TypeMirror typeMirror) {
		TypeTool typeTool = new TypeTool(tc, typeMirror);
		if (typeTool.isUndefined()) {
			mc.error("无效类型(unknow):%s", typeTool.getTypeFullName());
		}
		// For lists and pages the element type must be a common type, entity, value object or
		// enum.
		if (typeTool.isList()) {
			TypeTool ntb = typeTool.getNextOne();
			if (!ntb.isCommonType() && !ntb.isEntity() && !ntb.isValueObject() && !ntb.isEnum()) {
				mc.error("无效类型(list):%s", ntb.getTypeFullName());
			}
		}
		if (typeTool.isPage()) {
			TypeTool ntb = typeTool.getNextOne();
			if (!ntb.isCommonType() && !ntb.isEntity() && !ntb.isValueObject() && !ntb.isEnum()) {
				mc.error("无效类型(page):%s", ntb.getTypeFullName());
			}
		}
		this.api.setReturnTypeEnumList(typeTool.getEnumList());
		this.api.setReturnType(typeTool.getType());
		this.api.setReturnTypeCompileName(typeTool.getCompileType());
		this.api.setReturnTypeFullName(typeTool.getTypeFullName());
		this.api.setReturnTypeSimpleName(typeTool.getTypeSimpleName());
		this.api.setReturnTypeName(typeTool.getTypeName());
		// For lists and pages the element type's enum list replaces the one taken from the
		// container.
		if (typeTool.isPage() || typeTool.isList()) {
			this.api.setReturnTypeEnumList(typeTool.getNextOne().getEnumList());
		}
	}

	private void initParams() {
		for (VariableElement ve : this.mc.getParameters()) {
			// The position serves both as the parameter index and to pick descriptions[index + 1],
			// since index 0 belongs to the API.
			int index = this.mc.getParameters().indexOf(ve);
			// For (String a, int b) this builds ",java.lang.String a,int b" and ",$$a,$$b"; build
			// later drops the leading commas.
			paramQuery += "," + ve.asType().toString() + " " + ve.getSimpleName().toString();
			paramSimpleQuery += ",$$" + ve.getSimpleName().toString();
			String description = descriptions.get(index + 1);
			ApiParameterHandler process = new ApiParameterHandler(mc, ve, index, description);
			process.run();
			params_.add(process);
			api.getParameters().add(process.getParameter());
		}
	}

	protected void build() {
		api.setMethodName(mc.getName());
		api.setDescription(descriptions.get(0));
		// Only non-empty strings are trimmed, so a method without parameters keeps both strings
		// empty.
		if (paramQuery.length() > 0) {
			paramQuery = paramQuery.substring(1);
			paramSimpleQuery = paramSimpleQuery.substring(1);
		}
		api.setClassName(group.getCt());
		apiTemp.setApi(api);
		// The compressed data and the JSON are produced before setMd5, so the digest stored on the
		// ApiObject covers JSON that does not yet contain it.
		apiTemp.setBase64Data(UTF8.compress(api));
		apiTemp.setId("action-api-servlet:" + api.getId());
		apiTemp.setJsonString(JSON.toJSONString(api, true));
		apiTemp.setParamSimpleQuery(paramSimpleQuery);
		apiTemp.setServiceClassName(group.getCt());
		apiTemp.setType(TempBean.TempType.Servlet);
		// The path is the package path followed by "/_" and the API id.
		apiTemp.setPath(this.tc.getPackagePath() + "/_" + api.getId());
		api.setMd5(Utils.md5(apiTemp.getJsonString()));

		TestApi testApi = this.mc.getElement().getAnnotation(TestApi.class);
		if (testApi != null) {
			String query = "";
			// TestApi.value() selects which @test entry becomes the query; with no @test values
			// the query is only "&test.enable=true", giving basePath + id + "?&test.enable=true".
			if (api.getTests().size() != 0)
				query = api.getTests().get(testApi.value());
			String basePath = tc.getConfig().getTestBasePath();
			query += "&test.enable=true";
			final String url = basePath + api.getId() + "?" + query;

			// fire the test request in the background so annotation processing is not blocked
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						HttpRequest.sendGet(url);
					} catch (IOException e) {
						// An IOException is turned into its stack trace text and reported as a
						// warning, so the processing itself goes on.
						StringWriter writer = new StringWriter();
						e.printStackTrace(new PrintWriter(writer));
						tc.warn(writer.toString());
					}

				}
			}).start();

		}

	}

	/**
	 * Handlers of each parameter in declaration order, filled by initParams.
	 */
	private List<ApiParameterHandler> params_ = new ArrayList<>();

	public TypeContext getItemContext() {
		return tc;
	}

	public List<String> getDescriptions() {
		return descriptions;
	}

	public ApiObject getApi() {
		return api;
	}

	public String getParamQuery() {
		return paramQuery;
	}

	public String getParamSimpleQuery() {
		return paramSimpleQuery;
	}

	public List<ApiParameterHandler> getParams_() {
		return params_;
	}

	public void setItemContext(TypeContext itemContext) {
		this.tc = itemContext;
	}

	public void setDescriptions(List<String> descriptions) {
		this.descriptions = descriptions;
	}

	public void setApi(ApiObject api) {
		this.api = api;
	}

	public void setParamQuery(String paramQuery) {
		this.paramQuery = paramQuery;
	}

	public void setParamSimpleQuery(String paramSimpleQuery) {
		this.paramSimpleQuery = paramSimpleQuery;
	}

	public void setParams_(List<ApiParameterHandler> params_) {
		this.params_ = params_;
	}

	public ApiTemp getApiTemp() {
		return apiTemp;
	}

}
