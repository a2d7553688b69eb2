/*
 * Links a question to a phone question type and a view type id. parseQuestionGroups collects these
 * from the "PhoneReQuestionTypeList" of each raw JSON string into the group's list under the same
 * key.
 */
package com.obdera.chinatat.exam.model;

import java.util.Date;

/**
 * 试题与试题类型间的关系
 * 
 */
public final class PhoneReQuestionType {

	private int questionId;
	private int phoneQueTypeId;
	/**
	 * Read from the "queViewTypeID" key; an unparseable value drops this link and every later link
	 * in that string.
	 */
	private int queViewTypeId;
	private Date updateTime;

	public final Date getUpdateTime() {
		return this.updateTime;
	}

	public final void setPhoneQueTypeId(int phoneQueTypeId) {
		this.phoneQueTypeId = phoneQueTypeId;
	}

	public final void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public final int getPhoneQueTypeId() {
		return this.phoneQueTypeId;
	}

	public final void setQuestionId(int questionId) {
		this.questionId = questionId;
	}

	public final int getQuestionId() {
		return this.questionId;
	}

	public final void setQueViewTypeId(int queViewTypeId) {
		this.queViewTypeId = queViewTypeId;
	}

	public final int getQueViewTypeId() {
		return this.queViewTypeId;
	}
}
