/*
 * Places a question in a paper by tying questionId to paperId and partId, together with the score,
 * order and time limit the question has there. parseQuestionGroups builds one per
 * "paperQuestionList" element and collects them into the list of the group being parsed.
 */
package com.obdera.chinatat.exam.model;

import java.util.Date;

/**
 * 试卷中的试题
 * 
 */
public final class PaperQuestion {

	private int rowId;
	private int paperId;
	private int partId;
	private int questionId;
	private int parentId;
	/**
	 * Comes from Double.parseDouble on the text, so a "null" score throws and stops the remaining
	 * entries of that raw JSON string.
	 */
	private double score;
	private int sequence;
	/**
	 * Parsed with optInt, so a decimal is cut to its whole part and a null or non-numeric value
	 * gives 0.
	 */
	private short limitMinute;
	/**
	 * Parsed from "updateTime", or from "createTime" when that reads "null" or is empty; it stays
	 * null when the chosen text does not parse.
	 */
	private Date updateTime;

	public final int getRowId() {
		return this.rowId;
	}

	public final void setScore(double score) {
		this.score = score;
	}

	public final void setQuestionId(int questionId) {
		this.questionId = questionId;
	}

	public final void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public final void setLimitMinute(short limitMinute) {
		this.limitMinute = limitMinute;
	}

	public final int getQuestionId() {
		return this.questionId;
	}

	public final void setPaperId(int paperId) {
		this.paperId = paperId;
	}

	public final int getPaperId() {
		return this.paperId;
	}

	public final void setPartId(int partId) {
		this.partId = partId;
	}

	public final int getPartId() {
		return this.partId;
	}

	public final void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public final int getParentId() {
		return this.parentId;
	}

	public final void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public final short getLimitMinute() {
		return this.limitMinute;
	}

	public final double getScore() {
		return this.score;
	}

	public final int getSequence() {
		return this.sequence;
	}

	public final Date getUpdateTime() {
		return this.updateTime;
	}
}
