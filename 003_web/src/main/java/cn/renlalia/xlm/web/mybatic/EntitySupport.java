/*
 * Same entity base as the Hibernate variant but without mapping annotations, so the id is assigned
 * in code rather than by a generator, and mustBeAvailable throws an error object supplied by the
 * caller.
 */
package cn.renlalia.xlm.web.mybatic;

import cn.renlalia.xlm.web.handler.error.ServiceError;

import java.util.Date;
import java.util.UUID;

/**
 * 标准的 Entity 基类
 */
public abstract class EntitySupport {
	/**
	 * 版本号，每次autoUpdateDate时加1。
	 */
	protected long version = 1;

	public enum LifeCycle {
		/**
		 * 对象通常可用。用户可以看到
		 */
		AVAILABLE,
		/**
		 * 对象可能因为处理中间状态等原因临时不可用。用户不可看到。 也可以用来标记对象的逻辑删除。
		 */
		UNAVAILABLE;
	}

	protected LifeCycle lifeCycle = LifeCycle.AVAILABLE;

	protected String id;

	protected Date updateDate;

	protected Date createDate;

	protected void autoCreateDate() {
		if (createDate == null) {
			// The id is generated together with createDate and only while createDate is null, so
			// later calls never replace an existing id.
			id = UUID.randomUUID().toString();
			createDate = new Date();
		}
	}

	protected void autoUpdateDate() {
		version++;
		updateDate = new Date();
	}

	protected void available() {
		lifeCycle = LifeCycle.AVAILABLE;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public String getId() {
		return id;
	}

	public LifeCycle getLifeCycle() {
		return lifeCycle;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public long getVersion() {
		return version;
	}

	protected void unavailable() {
		lifeCycle = LifeCycle.UNAVAILABLE;
	}

	/**
	 * Throws the given instance itself; AVAILABLE or a null lifeCycle returns normally.
	 */
	public void mustBeAvailable(ServiceError error) {
		if (lifeCycle == LifeCycle.UNAVAILABLE)
			throw error;
	}

}
