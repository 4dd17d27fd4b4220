/*
 * Wraps a Velocity engine that loads templates only from a named in-memory string repository. Each
 * API's query text is registered under the API id, and merging renders a MergeContext.
 * putStringResource initializes the engine lazily before storing the text. getTemplate then
 * resolves the id through that repository, and merge leaves the SQL text in the MergeContext and
 * the bound values in its parameter list.
 */
package cn.renlalia.xlm.web.handler.query.velocity;

import cn.renlalia.xlm.core.bean.ApiObject;

import java.io.StringWriter;

import org.apache.velocity.Template;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.runtime.resource.loader.StringResourceLoader;
import org.apache.velocity.runtime.resource.util.StringResourceRepository;

public class VelocityQueryEngine {

	private VelocityEngine engine;
	private String name;
	private boolean init = false;
	private StringResourceRepository repository;

	public VelocityQueryEngine(String name) {
		this.name = name;

		engine = new VelocityEngine();

		engine.setProperty("string.resource.loader.description", "Velocity StringResource loader");
		engine.setProperty("string.resource.loader.class", "org.apache.velocity.runtime.resource.loader.StringResourceLoader");
		engine.setProperty("string.resource.loader.repository.class", "org.apache.velocity.runtime.resource.util.StringResourceRepositoryImpl");
		// This name is also used in init to fetch the repository that putStringResource writes
		// into.
		engine.setProperty("string.resource.loader.repository.name", name);

		engine.setProperty("resource.loader", "string");
		engine.setProperty("input.encoding", "UTF-8");
		engine.loadDirective(VelocitySafeDirective.class.getName());
	}

	public VelocityEngine getEngine() {
		return engine;
	}

	public void setEngine(VelocityEngine engine) {
		this.engine = engine;
	}

	/**
	 * The flag and synchronized make the engine initialize only once; the repository exists only
	 * after engine.init, which is why putStringResource calls this first.
	 */
	public synchronized void init() {
		if (!init) {
			init = true;
			engine.init();
			repository = StringResourceLoader.getRepository(name);
		}
	}

	public void merge(MergeContext mc) {
		StringWriter writer = new StringWriter();
		// Must happen before the template is merged, because the safe directive looks the
		// MergeContext up under NAME while rendering.
		mc.getContext().put(MergeContext.NAME, mc);
		mc.getTemplate().merge(mc.getContext(), writer);
		mc.setQuery(writer.toString());
	}

	public void putStringResource(ApiObject api) {
		init();
		repository.putStringResource(api.getId(), api.getQuery());
	}

	/**
	 * Resolves through the string repository, so the api's query must already have been registered
	 * with putStringResource.
	 */
	public Template getTemplate(ApiObject api) {
		return engine.getTemplate(api.getId());
	}

}
