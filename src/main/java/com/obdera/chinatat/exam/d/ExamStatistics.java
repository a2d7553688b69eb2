/*
 * Mutable result record for a paper: correct and wrong counts, total, score, rank and a name, each
 * with a plain getter and setter. Nothing here computes or checks these values, so whoever fills
 * it keeps them consistent.
 */
package com.obdera.chinatat.exam.d;

/**
 * <b>试卷得分统计</b>
 */
public final class ExamStatistics {
	/**
	 * All ints start at 0 and the name at null until set.
	 */
	private int correct;
	private int wrong;
	private int total;
	private String name;
	private int rank;
	private int score;

	public final int getCorrect() {
		return correct;
	}

	public final void setName(String name) {
		this.name = name;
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

	public final String getName() {
		return name;
	}

	public final void setRank(int rank) {
		this.rank = rank;
	}

	public final int getRank() {
		return rank;
	}

	public final void setScore(int score) {
		this.score = score;
	}

	public final int getScore() {
		return score;
	}

	public final void setTotal(int total) {
		this.total = total;
	}

	public final int getTotal() {
		return total;
	}

}
