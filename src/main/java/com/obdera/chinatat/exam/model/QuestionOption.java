/*
 * Holds one answer option of a question, placed by sequence. parseQuestionGroups builds these from
 * "questionOptionList" and keeps them in the group's list of that key.
 */
package com.obdera.chinatat.exam.model;

import java.util.Date;

/**
 * 考试试题的选项答案
 * 
 */
public final class QuestionOption {

	private int optionId;
	private int questionId;
	private int sequence;
	/**
	 * Image links in this text are replaced by local paths during parsing; quesValue is stored as
	 * received.
	 */
	private String quesOption;
	private String quesValue;
	private Date updateTime;

	public final int getOptionId() {
		return this.optionId;
	}

	public final void setQuestionId(int questionId) {
		this.questionId = questionId;
	}

	public final void setQuesOption(String quesOption) {
		this.quesOption = quesOption;
	}

	public final void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public final int getQuestionId() {
		return this.questionId;
	}

	public final void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public final void setQuesValue(String quesValue) {
		this.quesValue = quesValue;
	}

	public final String getQuesOption() {
		return this.quesOption;
	}

	public final String getQuesValue() {
		return this.quesValue;
	}

	public final int getSequence() {
		return this.sequence;
	}

	public final Date getUpdateTime() {
		return this.updateTime;
	}
}
