/*
 * Holds one section of a paper, tied to that paper by paperId; parsePaperDetail builds one per
 * "paperPartList" element and stores them under "qz_paper_part".
 */
package com.obdera.chinatat.exam.model;

import java.util.Date;

public final class PaperPart {

	private int partId;
	private int paperId;
	private String partName;
	private int sequence;
	/**
	 * Set to 0 when the JSON value reads "null"; any other text goes through Short.parseShort, so
	 * "40000" fails the whole paper-detail parse.
	 */
	private short randomNum;
	private Date updateTime;

	public final int getPartId() {
		return this.partId;
	}

	public final void setPartId(int partId) {
		this.partId = partId;
	}

	public final void setPartName(String partName) {
		this.partName = partName;
	}

	public final void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public final void setRandomNum(short randomNum) {
		this.randomNum = randomNum;
	}

	public final int getPaperId() {
		return this.paperId;
	}

	public final void setPaperId(int paperId) {
		this.paperId = paperId;
	}

	public final String getPartName() {
		return this.partName;
	}

	public final void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public final int getSequence() {
		return this.sequence;
	}

	public final short getRandomNum() {
		return this.randomNum;
	}

	public final Date getUpdateTime() {
		return this.updateTime;
	}
}
