/*
 * Holds one strategy entry for a course, with its name and a parentId. parseStrategies fills one
 * per "phoneTypeStrategy" element and lists them under "phone_type_strategy".
 */
package com.obdera.chinatat.exam.model;

import java.util.Date;

public final class PhoneTypeStrategy {

	private int strategyId;
	private int courseId;
	/**
	 * Parsed with Integer.parseInt from text; if any element fails, parseStrategies returns a map
	 * without the "phone_type_strategy" key.
	 */
	private int parentId;
	private String strategyName;
	private Date updateTime;

	public final Date getUpdateTime() {
		return this.updateTime;
	}

	public final void setStrategyId(int strategyId) {
		this.strategyId = strategyId;
	}

	public final void setStrategyName(String strategyName) {
		this.strategyName = strategyName;
	}

	public final void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public final int getStrategyId() {
		return this.strategyId;
	}

	public final void setCourseId(int courseId) {
		this.courseId = courseId;
	}

	public final int getCourseId() {
		return this.courseId;
	}

	public final void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public final String getStrategyName() {
		return this.strategyName;
	}

	public final int getParentId() {
		return this.parentId;
	}
}
