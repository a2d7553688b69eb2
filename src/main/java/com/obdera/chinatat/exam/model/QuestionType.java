/*
 * Holds one question type with its view type and display order; parseQuestionTypes fills these
 * from "QuestionTypeList" and lists them under "qz_question_type".
 */
package com.obdera.chinatat.exam.model;

import java.util.Date;

/**
 * 考试试题类型
 * 
 */
public final class QuestionType {

	private int quesTypeId;
	/**
	 * Filled from the JSON key "paperTypeName", not from a key named after this field.
	 */
	private String typeName;
	private int quesViewType;
	private Date updateTime;
	/**
	 * Parsed with Integer.parseInt; any failure leaves parseQuestionTypes returning an empty map.
	 */
	private int sequence;

	public final int getQuesViewType() {
		return this.quesViewType;
	}

	public final void setQuesViewType(int quesViewType) {
		this.quesViewType = quesViewType;
	}

	public final void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public final void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public final String getTypeName() {
		return this.typeName;
	}

	public final void setQuesTypeId(int quesTypeId) {
		this.quesTypeId = quesTypeId;
	}

	public final int getQuesTypeId() {
		return this.quesTypeId;
	}

	public final void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public final int getSequence() {
		return this.sequence;
	}

	public final Date getUpdateTime() {
		return this.updateTime;
	}
}
