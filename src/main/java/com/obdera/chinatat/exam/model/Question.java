/*
 * Holds one question's body, answer, analysis, score and type ids; parseQuestionGroups builds one
 * per "questionInfoList" element and collects them per group. content is stored only after its
 * image links have been swapped for local file paths. answer and analysis are kept exactly as
 * received.
 */
package com.obdera.chinatat.exam.model;

import java.util.Date;

/**
 * 考试试题
 * 
 */
public final class Question {

	private int questionId;
	private int parentId;
	private int quesTypeId;
	private int quesViewType;
	private String content;
	/**
	 * Parsed with Integer.parseInt; text such as "null" throws and skips this question and every
	 * later entry of the same raw string.
	 */
	private int optNum;
	private String answer;
	private String analysis;
	/**
	 * Parsed with Double.parseDouble, so "2.5" stays 2.5, unlike limitMinute.
	 */
	private double score;
	/**
	 * Parsed with optInt, so "1.5" gives 1 and a null or non-numeric value gives 0.
	 */
	private short limitMinute;
	/**
	 * When "updateTime" reads "null" or is empty, the "createTime" text is parsed instead.
	 */
	private Date updateTime;

	public final int getQuestionId() {
		return this.questionId;
	}

	public final void setScore(double score) {
		this.score = score;
	}

	public final void setQuestionId(int questionId) {
		this.questionId = questionId;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public final void setLimitMinute(short limitMinute) {
		this.limitMinute = limitMinute;
	}

	public final int getParentId() {
		return this.parentId;
	}

	public final void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public final void setAnswer(String answer) {
		this.answer = answer;
	}

	public final int getQuesTypeId() {
		return this.quesTypeId;
	}

	public final void setQuesTypeId(int quesTypeId) {
		this.quesTypeId = quesTypeId;
	}

	public final void setAnalysis(String analysis) {
		this.analysis = analysis;
	}

	public final int getQuesViewType() {
		return this.quesViewType;
	}

	public final void setQuesViewType(int quesViewType) {
		this.quesViewType = quesViewType;
	}

	public final String getContent() {
		return this.content;
	}

	public final void setOptNum(int optNum) {
		this.optNum = optNum;
	}

	public final String getAnswer() {
		return this.answer;
	}

	public final String getAnalysis() {
		return this.analysis;
	}

	public final short getLimitMinute() {
		return this.limitMinute;
	}

	public final int getOptNum() {
		return this.optNum;
	}

	public final double getScore() {
		return this.score;
	}

	public final Date getUpdateTime() {
		return this.updateTime;
	}
}
