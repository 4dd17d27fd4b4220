/*
 * Builds the ApiParameterObject for one method parameter, first from the parameter's declared type
 * and name, then from javadoc tags keyed as "tag.parameterName" in the method's shared DocContext.
 * ApiHandler creates one per parameter, passing its position and its segment of @descriptions,
 * calls run and then reads getParameter.
 */
package cn.renlalia.xlm.annotation.process.processor;

import cn.renlalia.xlm.annotation.process.core.DocContext;
import cn.renlalia.xlm.annotation.process.core.DocContext.ValidateType;
import cn.renlalia.xlm.annotation.process.core.MethodContext;
import cn.renlalia.xlm.annotation.process.core.ParameterContext;
import cn.renlalia.xlm.core.bean.ApiParameterObject;

import com.alibaba.fastjson.JSON;

import javax.lang.model.element.VariableElement;

public class ApiParameterHandler {
	private ParameterContext parameterContext;
	private MethodContext methodContext;
	private DocContext dc;
	private ApiParameterObject parameter;

	public ApiParameterHandler(MethodContext methodContext, VariableElement element, int index, String description) {
		this.methodContext = methodContext;
		this.parameterContext = new ParameterContext(methodContext, element);
		this.parameter = new ApiParameterObject();
		this.parameter.setIndex(index);

		// A leading "*" marks the parameter as required and is stripped: "*user id" gives notNull
		// with description "user id", while a bare "*" is reported as too short.
		if (description.startsWith("*")) {
			this.parameter.setNotNull(true);
			if (description.length() < 2)
				methodContext.error("描述至少要有一个字符");
			this.parameter.setDescription(description.substring(1));
		} else {
			this.parameter.setDescription(description);
		}

		this.dc = methodContext.getDocContext();
	}

	public void run() {
		TypeTool typeTool = new TypeTool(methodContext, parameterContext.asType());
		this.parameter.setEnumList(typeTool.getEnumList());
		// For lists and pages the enum list comes from the element type instead.
		if (typeTool.isPage() || typeTool.isList()) {
			this.parameter.setEnumList(typeTool.getNextOne().getEnumList());
		}
		this.parameter.setParameterType(typeTool.getType());
		this.parameter.setTypeFullName(typeTool.getTypeFullName());
		this.parameter.setTypeSimleName(typeTool.getTypeSimpleName());
		this.parameter.setTypeCompileName(typeTool.getCompileType());
		this.parameter.setType(typeTool.getTypeName());
		this.parameter.setDefineName(parameterContext.getName());
		// The exposed name starts as the declared name and may be replaced by the name tag below.
		this.parameter.setName(this.parameter.getDefineName());

		// check
		String _type = "type." + this.parameter.getDefineName();
		// Keys for this parameter's tags; for a parameter named id they are type.id, name.id,
		// scope.id, options.id, default.id and regep.id.
		String _name = "name." + this.parameter.getDefineName();
		String _scope = "scope." + this.parameter.getDefineName();
		String _options = "options." + this.parameter.getDefineName();
		String _default = "default." + this.parameter.getDefineName();
		String _re = "regep." + this.parameter.getDefineName();

		// Validation restarts on the DocContext shared with ApiHandler; every tag but regep may
		// appear at most once and must not be blank, while regep may repeat and is checked with
		// DIFFERENT.
		dc.beginValidate();

		{

			dc.validate(_type, ValidateType.ONLY_ONE, ValidateType.NOT_BLANK);
			dc.validate(_name, ValidateType.ONLY_ONE, ValidateType.NOT_BLANK);
			dc.validate(_scope, ValidateType.ONLY_ONE, ValidateType.NOT_BLANK);
			dc.validate(_options, ValidateType.ONLY_ONE, ValidateType.NOT_BLANK);
			dc.validate(_default, ValidateType.ONLY_ONE, ValidateType.NOT_BLANK);
			dc.validate(_re, ValidateType.NOT_BLANK, ValidateType.DIFFERENT);

			dc.validate();
		}
		if (dc.exist(_type)) {
			this.parameter.setType(dc.get(_type));
		}

		if (dc.exist(_name)) {
			this.parameter.setName(dc.get(_name));
		}

		if (dc.exist(_scope)) {

			this.parameter.setScope(dc.get(_scope));
		}

		if (dc.exist(_options)) {
			this.parameter.setOptions(dc.get(_options));
		}
		if (dc.exist(_default)) {
			this.parameter.setDefaultValue(dc.get(_default));
		}

		// A default value and the required "*" marker exclude each other.
		if (this.parameter.getDefaultValue() != null && this.parameter.isNotNull()) {
			this.methodContext.error("@default.%s 不能与*同时使用", this.parameter.getDefineName());
		}

		// All regep values are kept, in the order the DocContext returns them.
		this.parameter.setRegeps(dc.getValues(_re));

		// The md5 field is filled with the JSON text of the parameter as it stands at this point.
		this.parameter.setMd5(JSON.toJSONString(this.parameter));
	}

	public ApiParameterObject getParameter() {
		return parameter;
	}

}
