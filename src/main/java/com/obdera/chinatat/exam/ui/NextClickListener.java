/*
 * Moves the answer screen one question forward in questionIds and shows it, or shows a toast when
 * no question follows.
 */
package com.obdera.chinatat.exam.ui;

import android.view.View;
import android.widget.Toast;

final class NextClickListener implements View.OnClickListener {
	final ExamAnswerActivity activity;

	NextClickListener(ExamAnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// With 5 ids, position 4 fails the first test, so the last question stays shown.
		if (activity.questionIds.size() > activity.currentPosition + 1
				&& activity.currentPosition + 1 > 0) {
			activity.currentPosition = activity.currentPosition + 1;
			activity.currentQuestionId = (Integer) activity.questionIds
					.get(activity.currentPosition);
			activity.showQuestion(activity.currentQuestionId);
		} else
			Toast.makeText(activity.getApplicationContext(), "后面没题了",
					Toast.LENGTH_SHORT).show();
	}
}
