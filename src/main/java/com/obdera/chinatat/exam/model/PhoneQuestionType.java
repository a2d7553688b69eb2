/*
 * Holds one phone question category for a course; parsePhoneQuestionTypes fills courseId,
 * phoneQueTypeName, phoneQueTypeId and updateTime from each "PhoneQuestionType" element.
 */
package com.obdera.chinatat.exam.model;

import java.util.Date;

/**
 * 手机试题类型
 */
public final class PhoneQuestionType {

	private int rowId;
	private int phoneQueTypeId;
	private String phoneQueTypeName;
	private int sortOrder;
	/**
	 * Parsed with Integer.parseInt; a single bad value makes parsePhoneQuestionTypes return a map
	 * with no entries.
	 */
	private int courseId;
	private Date updateTime;

	public final int getRowId() {
		return this.rowId;
	}

	public final Date getUpdateTime() {
		return this.updateTime;
	}

	public final void setPhoneQueTypeId(int phoneQueTypeId) {
		this.phoneQueTypeId = phoneQueTypeId;
	}

	public final void setPhoneQueTypeName(String phoneQueTypeName) {
		this.phoneQueTypeName = phoneQueTypeName;
	}

	public final void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public final int getSortOrder() {
		return this.sortOrder;
	}

	public final void setCourseId(int courseId) {
		this.courseId = courseId;
	}

	public final int getPhoneQueTypeId() {
		return this.phoneQueTypeId;
	}

	public final String getPhoneQueTypeName() {
		return this.phoneQueTypeName;
	}

	public final int getCourseId() {
		return this.courseId;
	}
}
