/*
 * Base class for Hibernate-mapped entities, supplying a generated string id, a version counter, a
 * visibility lifecycle flag and creation and update timestamps. Subclasses call autoCreateDate
 * before the first save and autoUpdateDate on each change. The available and unavailable methods
 * switch the flag, which mustBeAvailable checks by throwing ServiceError.
 */
package cn.renlalia.xlm.web.hibernate;

import cn.renlalia.xlm.web.handler.error.ServiceError;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.GenericGenerator;

/**
 * 标准的 Entity 基类 ，用于hibernate
 */
@MappedSuperclass
public abstract class EntitySupport {
	/**
	 * 使用uuid的hibernate主键生成方式，id在保存之前为null。
	 */

	@Id
	@GenericGenerator(name = "uuid", strategy = "uuid")
	@GeneratedValue(generator = "uuid")
	protected String id;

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

	/**
	 * 版本号，每次autoUpdateDate时加1。
	 */
	protected long version = 1;

	/**
	 * Stored as the constant's name, such as UNAVAILABLE, so reordering the enum does not alter
	 * stored rows.
	 */
	@Enumerated(EnumType.STRING)
	protected LifeCycle lifeCycle = LifeCycle.AVAILABLE;

	@Temporal(TemporalType.TIMESTAMP)
	protected Date updateDate;

	/**
	 * Declared non-null, so autoCreateDate must have run before the entity is first persisted.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(nullable = false)
	protected Date createDate;

	protected void autoCreateDate() {
		// Only sets the time when it is unset, so repeated calls keep the first creation time.
		if (createDate == null) {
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
	 * Passes for AVAILABLE and for a null lifeCycle; only UNAVAILABLE throws.
	 */
	public void mustBeAvailable(int errorCode, String msg) {
		if (lifeCycle == LifeCycle.UNAVAILABLE)
			throw new ServiceError(errorCode, msg);
	}

}
