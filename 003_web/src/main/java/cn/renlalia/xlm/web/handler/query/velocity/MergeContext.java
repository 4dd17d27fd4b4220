/*
 * Carries the state of one template merge. The API parameters are put into a new Velocity context
 * at construction. The merge writes the rendered query text back through setQuery. Values passed
 * through the safe directive collect in the parameter list in the same order as their
 * placeholders.
 */
package cn.renlalia.xlm.web.handler.query.velocity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;

public class MergeContext {

	/**
	 * Key under which VelocityQueryEngine.merge stores this object in the Velocity context, so the
	 * safe directive can reach it during rendering.
	 */
	public final static String NAME = MergeContext.class.getName();
	private VelocityContext context = new VelocityContext();
	private String query;
	private List<Object> parameters = new ArrayList<Object>();
	private Template template;
	private Map<String, Object> apiParameters;

	public MergeContext(Map<String, Object> apiParameters, Template template) {
		this.template = template;
		this.apiParameters = apiParameters;
		// Each entry is put into the context once, here; keys added to the map afterwards are not
		// visible to templates.
		for (Map.Entry<String, Object> i : apiParameters.entrySet()) {
			context.put(i.getKey(), i.getValue());
		}
	}

	public VelocityContext getContext() {
		return context;
	}

	public List<Object> getParameters() {
		return parameters;
	}

	public void setContext(VelocityContext context) {
		this.context = context;
	}

	public String getQuery() {
		return query;
	}

	public void setParameters(List<Object> parameters) {
		this.parameters = parameters;
	}

	public Template getTemplate() {
		return template;
	}

	public void setTemplate(Template template) {
		this.template = template;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public Map<String, Object> getApiParameters() {
		return apiParameters;
	}

	public void setApiParameters(Map<String, Object> apiParameters) {
		this.apiParameters = apiParameters;
	}

}
