/*
 * Moves the question screen to the previous id in its list, reloading the question and resetting
 * answer state, or shows a toast at the start.
 */
package com.obdera.chinatat.exam.ui;

import android.view.View;
import android.widget.Toast;

final class PreviousQuestionListener implements View.OnClickListener {

	final QuestionActivity activity;

	PreviousQuestionListener(QuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// At currentIndex 0 the test fails and the toast shows; at currentIndex 2 the screen moves
		// to 1. The size test also fails when currentIndex is at or past the end of the list.
		if (activity.questionIds.size() > activity.currentIndex
				&& activity.currentIndex > 0) {
			// Both flags are cleared before loading, so the earlier question starts unanswered and
			// outside redo mode.
			activity.redoMode = false;
			activity.answered = false;
			activity.currentIndex = activity.currentIndex - 1;
			activity.updateQuestionHeader();
			activity.currentQuestionId = (Integer) activity.questionIds
					.get(activity.currentIndex);
			activity.loadQuestion(activity.currentQuestionId);
			activity.resolveTextView.setVisibility(View.GONE);
			activity.wrongCountTextView.setVisibility(View.INVISIBLE);
			activity.showResult(activity.resultMode);
		} else {
			Toast.makeText(activity.getApplicationContext(), "前面没题了",
					Toast.LENGTH_SHORT).show();
		}
	}
}
