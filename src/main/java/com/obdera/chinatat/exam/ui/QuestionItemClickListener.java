/*
 * Handles a tap on an option, unless the current question has already been submitted. It clears
 * the image flag on the previously chosen option, sets the tapped one to 1, and records the choice
 * position and the current userTime for the question. It then moves on to the next question. On
 * the last question it asks for submission only if every question has an answer, and otherwise
 * shows a toast.
 */
package com.obdera.chinatat.exam.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.util.HashMap;

final class QuestionItemClickListener implements AdapterView.OnItemClickListener {
	final ExamActivity activity;

	QuestionItemClickListener(ExamActivity activity) {
		super();
		this.activity = activity;
	}

	public final void onItemClick(AdapterView adapterview, View view,
			int position, long id) {
		// The submit thread adds every answered id to submittedIds, so membership here means the
		// answer is locked.
		if (this.activity.submittedIds.contains(this.activity.currentQuestionId)) {
			Toast.makeText(this.activity.context, "这道题已经交卷,不能再修改了哦！",
					Toast.LENGTH_LONG).show();
			return;
		}
		// answers maps a question id to the chosen option position, so the old position's row is
		// reset and only one option stays marked.
		if (this.activity.answers.get(this.activity.currentQuestionId) != null) {
			((HashMap) this.activity.optionItems
					.get((Integer) this.activity.answers
							.get(this.activity.currentQuestionId)))
					.put("image", 0);
		}
		((HashMap) this.activity.optionItems.get(position)).put("image", 1);
		// answers and answerTimes are written together; the submit thread relies on both holding
		// each answered id.
		this.activity.answers.put(this.activity.currentQuestionId, position);
		this.activity.answerTimes.put(this.activity.currentQuestionId,
				this.activity.userTime);
		this.activity.optionAdapter.notifyDataSetChanged();
		// A move happens only while a next index exists, and the second test requires currentIndex
		// to be at least 0.
		if (this.activity.questionIds.size() > this.activity.currentIndex + 1
				&& this.activity.currentIndex + 1 > 0) {
			this.activity.currentIndex = this.activity.currentIndex + 1;
			this.activity.currentQuestionId = (Integer) this.activity.questionIds
					.get(this.activity.currentIndex);
			this.activity.showQuestion(this.activity.currentQuestionId);
			return;
		} else if (this.activity.answers.size() == this.activity.questionIds
				.size()) {
			this.activity.confirmSubmit();
		} else {
			Toast.makeText(this.activity.getApplicationContext(), "后面没题了",
					Toast.LENGTH_SHORT).show();
			return;
		}
	}
}
