/*
 * Moves the answer screen one question back in questionIds and shows it, or shows a toast when the
 * current question is the first.
 */
package com.obdera.chinatat.exam.ui;

import android.view.View;
import android.widget.Toast;

final class PreviousClickListener implements View.OnClickListener {
	final ExamAnswerActivity activity;

	PreviousClickListener(ExamAnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Position 0 fails the second test, and a position past the list's end fails the first.
		if ((activity.questionIds.size() > activity.currentPosition)
				&& (activity.currentPosition > 0)) {
			activity.currentPosition = activity.currentPosition - 1;
			activity.currentQuestionId = (Integer) activity.questionIds
					.get(activity.currentPosition);
			activity.showQuestion(activity.currentQuestionId);
		} else
			Toast.makeText(activity.getApplicationContext(), "前面没题了",
					Toast.LENGTH_SHORT).show();
	}
}
