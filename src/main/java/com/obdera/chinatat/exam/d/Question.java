/*
 * Data object for one question: difficulty, number, stem title, answer string, score and a raw
 * list of options. Fields are set and returned directly, with no checks.
 */
package com.obdera.chinatat.exam.d;

import java.util.List;

/**
 * <b>实体数据对象(Model)QUESTION</b>
 */
public final class Question {
	/**
	 * 难度
	 */
	private int difficulty;
	/**
	 * 序号
	 */
	private int number;
	/**
	 * 题干
	 */
	private String title;
	/**
	 * 答案
	 */
	private String answer;
	/**
	 * 得分
	 */
	private int score;

	/**
	 * 选项
	 */
	private List options;

	/**
	 * Returns the same list passed to setOptions, or null if that was never called, so changes
	 * made through it are visible on this question.
	 */
	public final List getOptions() {
		return options;
	}

	/**
	 * Score is stored as given; nothing here derives it from the answer.
	 */
	public final void setScore(int score) {
		this.score = score;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setOptions(List options) {
		this.options = options;
	}

	public final int getScore() {
		return score;
	}

	public final void setDifficulty(int difficulty) {
		this.difficulty = difficulty;
	}

	public final void setAnswer(String answer) {
		this.answer = answer;
	}

	public final int getDifficulty() {
		return difficulty;
	}

	public final void setNumber(int number) {
		this.number = number;
	}

	public final int getNumber() {
		return number;
	}

	public final String getTitle() {
		return title;
	}

	public final String getAnswer() {
		return answer;
	}

}
