/*
 * Pairs a strategy id with a paper view id; parseStrategies builds one per "phoneReTypeStrategy"
 * element and lists them under "phone_re_paper_strategy".
 */
package com.obdera.chinatat.exam.model;

import java.util.Date;

/**
 * 试卷策略与试卷视图之间的关系
 */
public final class PhoneRePaperStrategy {

	private int recordId;
	private int strategyId;
	private int paperViewId;
	/**
	 * Taken from "updateTime", or from "createTime" as a fallback; a failed parse leaves it null.
	 */
	private Date updateTime;

	public final Date getUpdateTime() {
		return this.updateTime;
	}

	public final void setPaperViewId(int paperViewId) {
		this.paperViewId = paperViewId;
	}

	public final void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public final int getRecordId() {
		return this.recordId;
	}

	public final void setStrategyId(int strategyId) {
		this.strategyId = strategyId;
	}

	public final int getPaperViewId() {
		return this.paperViewId;
	}

	public final int getStrategyId() {
		return this.strategyId;
	}
}
