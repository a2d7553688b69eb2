/*
 * Holds one paper's header fields as plain get/set properties; ExamJsonParser.parsePaperDetail
 * fills one per element of the "paperList" array and lists them under "qz_paper".
 */
package com.obdera.chinatat.exam.model;

import java.util.Date;

/**
 * 题库试卷
 * 
 */
public final class Paper {

	private int paperId;
	private int paperCatId;
	private String paperName;
	/**
	 * Filled through Short.parseShort, so non-numeric text or a year outside -32768..32767 makes
	 * the whole paper-detail parse return null.
	 */
	private short paperYear;
	/**
	 * Read with getDouble, which accepts either a JSON number or numeric text.
	 */
	private double totalScore;
	private Date updateTime;

	public final int getPaperId() {
		return this.paperId;
	}

	public final void setTotalScore(double totalScore) {
		this.totalScore = totalScore;
	}

	public final void setPaperId(int paperId) {
		this.paperId = paperId;
	}

	public final void setPaperName(String paperName) {
		this.paperName = paperName;
	}

	public final void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public final void setPaperYear(short paperYear) {
		this.paperYear = paperYear;
	}

	public final int getPaperCatId() {
		return this.paperCatId;
	}

	public final void setPaperCatId(int paperCatId) {
		this.paperCatId = paperCatId;
	}

	public final short getPaperYear() {
		return this.paperYear;
	}

	public final String getPaperName() {
		return this.paperName;
	}

	public final double getTotalScore() {
		return this.totalScore;
	}

	public final Date getUpdateTime() {
		return this.updateTime;
	}
}
