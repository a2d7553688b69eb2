/*
 * Data object for an exercise: sequence, ID, count, level, time limit, word count, title, answer,
 * explanation and a raw list of children. Every field is assigned and returned directly. Level,
 * time limit and word count have setters but no getters in this class.
 */
package com.obdera.chinatat.exam.d;

import java.util.List;

/**
 * <b>练习/题目实体数据对象</b>
 */
public final class Exercise {
	/**
	 * 题目序号
	 */
	private int sequence;
	/**
	 * 题目ID
	 */
	private int id;
	/**
	 * 题目数量
	 */
	private int count;
	/**
	 * 试题难度级别
	 */
	private int level;
	/**
	 * 计时
	 */
	private int timeLimit;
	/**
	 * 词数
	 */
	private int wordCount;
	/**
	 * 题目标题
	 */
	private String title;
	/**
	 * 题目答案
	 */
	private String answer;
	/**
	 * 答案说明
	 */
	private String explanation;
	/**
	 * 题目对象数组
	 */
	private List children;

	/**
	 * None of these accessors validates its value or rejects null; a field never set returns 0 or
	 * null.
	 */
	public final int getSequence() {
		return sequence;
	}

	public final void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public final void setAnswer(String answer) {
		this.answer = answer;
	}

	/**
	 * The list is stored by reference and is raw, so nothing here constrains its element type and
	 * readers cast what they take from it.
	 */
	public final void setChildren(List children) {
		this.children = children;
	}

	public final int getCount() {
		return count;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getAnswer() {
		return answer;
	}

	public final void setExplanation(String explanation) {
		this.explanation = explanation;
	}

	public final void setTimeLimit(int timeLimit) {
		this.timeLimit = timeLimit;
	}

	public final String getTitle() {
		return title;
	}

	public final void setWordCount(int wordCount) {
		this.wordCount = wordCount;
	}

	public final String getExplanation() {
		return explanation;
	}

	public final void setLevel(int level) {
		this.level = level;
	}

	public final int getId() {
		return id;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final List getChildren() {
		return children;
	}

}
