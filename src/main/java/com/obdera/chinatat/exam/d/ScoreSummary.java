/*
 * Holds the correct, wrong and total counts for an exam. Fields start at 0 and are set and read
 * directly, and nothing here ties total to the other two.
 */
package com.obdera.chinatat.exam.d;

/**
 * <b>考试得分统计</b>
 */
public final class ScoreSummary {
	private int correct;
	private int wrong;
	private int total;

	public final int getCorrect() {
		return correct;
	}

	public final void setCorrect(int correct) {
		this.correct = correct;
	}

	public final int getWrong() {
		return wrong;
	}

	public final void setWrong(int wrong) {
		this.wrong = wrong;
	}

	public final int getTotal() {
		return total;
	}

	public final void setTotal(int total) {
		this.total = total;
	}

}
