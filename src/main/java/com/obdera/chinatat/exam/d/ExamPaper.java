/*
 * Serializable holder for one exam paper: a section list, a question list, an answers map, a
 * section map and an int position. Every setter stores the reference it is given and every getter
 * returns it, so callers share the same collections.
 */
package com.obdera.chinatat.exam.d;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * <b>试卷对象</b>
 */
public final class ExamPaper implements Serializable {
	/**
	 * The collections are raw types and stay null until their setters run.
	 */
	private ArrayList sections;
	private ArrayList questions;
	private HashMap answers;
	/**
	 * Starts at 0 until setPosition runs; nothing here checks its range.
	 */
	private int position;
	private HashMap sectionMap;

	public final int getPosition() {
		return position;
	}

	public final void setPosition(int position) {
		this.position = position;
	}

	public final void setSections(ArrayList sections) {
		this.sections = sections;
	}

	public final void setSectionMap(HashMap sectionMap) {
		this.sectionMap = sectionMap;
	}

	public final HashMap getSectionMap() {
		return sectionMap;
	}

	public final void setQuestions(ArrayList questions) {
		this.questions = questions;
	}

	public final void setAnswers(HashMap answers) {
		this.answers = answers;
	}

	public final ArrayList getSections() {
		return sections;
	}

	public final HashMap getAnswers() {
		return answers;
	}

}
