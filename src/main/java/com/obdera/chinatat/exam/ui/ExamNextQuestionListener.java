/*
 * Next-question handler for ExamActivity that advances currentIndex and currentQuestionId and
 * calls showQuestion, or handles the end of the list.
 */
package com.obdera.chinatat.exam.ui;

import android.view.View;
import android.widget.Toast;

final class ExamNextQuestionListener implements android.view.View.OnClickListener {
	final ExamActivity activity;

	ExamNextQuestionListener(ExamActivity activity) {
		super();
		this.activity = activity;
	}

	public final void onClick(View view) {
		// Moves forward while a next question exists. At the end it offers submission only if
		// every question has an answer, otherwise it just says there are no more.
		if (this.activity.questionIds.size() > this.activity.currentIndex + 1
				&& this.activity.currentIndex + 1 > 0) {
			// With 10 questions and currentIndex 8 it moves to 9; at 9 the check 10 > 10 fails, so
			// 10 answers lead to confirmSubmit. Index -1 fails the second check and never
			// advances.
			this.activity.currentIndex = this.activity.currentIndex + 1;
			this.activity.currentQuestionId = (Integer) activity.questionIds
					.get(this.activity.currentIndex);
			this.activity.showQuestion(this.activity.currentQuestionId);
		} else if (this.activity.answers.size() == this.activity.questionIds
				.size())
			this.activity.confirmSubmit();
		else
			Toast.makeText(activity.getApplicationContext(), "后面没题了",
					Toast.LENGTH_SHORT).show();
	}
}
