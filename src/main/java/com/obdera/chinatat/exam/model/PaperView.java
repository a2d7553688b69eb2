/*
 * Carries one exam layout of a paper (paperId) with its type and contest time limit.
 * parsePaperViews builds these from "paperViewList", both when called directly and from inside
 * parsePaperDetail.
 */
package com.obdera.chinatat.exam.model;

import java.util.Date;

/**
 * 表示一份试卷在线考试时的规则，如时间限制等
 * 
 */
public final class PaperView {

	private int paperViewId;
	private int paperId;
	private String paperViewName;
	/**
	 * Parsed with Integer.parseInt; no meaning of its values is kept in this class.
	 */
	private int paperType;
	/**
	 * 0 when the JSON value reads "null"; otherwise Integer.parseInt is used, so text such as
	 * "30.5" discards the whole view list.
	 */
	private int contestTimeLimit;
	private Date updateTime;

	public final int getPaperViewId() {
		return this.paperViewId;
	}

	public final void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public final void setPaperViewName(String paperViewName) {
		this.paperViewName = paperViewName;
	}

	public final void setPaperViewId(int paperViewId) {
		this.paperViewId = paperViewId;
	}

	public final int getPaperId() {
		return this.paperId;
	}

	public final void setPaperId(int paperId) {
		this.paperId = paperId;
	}

	public final String getPaperViewName() {
		return this.paperViewName;
	}

	public final void setPaperType(int paperType) {
		this.paperType = paperType;
	}

	public final int getPaperType() {
		return this.paperType;
	}

	public final void setContestTimeLimit(int contestTimeLimit) {
		this.contestTimeLimit = contestTimeLimit;
	}

	public final int getContestTimeLimit() {
		return this.contestTimeLimit;
	}

	public final Date getUpdateTime() {
		return this.updateTime;
	}
}
