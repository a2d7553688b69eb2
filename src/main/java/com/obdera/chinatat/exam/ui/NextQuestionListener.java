/*
 * Moves the question screen to the next id in its list, reloading the question and resetting
 * answer state, or shows a toast at the end.
 */
package com.obdera.chinatat.exam.ui;

import android.view.View;
import android.widget.Toast;

final class NextQuestionListener implements View.OnClickListener {

	final QuestionActivity activity;

	NextQuestionListener(QuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// With five ids and currentIndex 3, 5 > 4 passes; at currentIndex 4, 5 > 5 fails. The
		// second test requires currentIndex to be at least 0.
		if (activity.questionIds.size() > activity.currentIndex + 1
				&& activity.currentIndex + 1 > 0) {
			// Both flags are cleared before loading, so the new question starts unanswered and
			// outside redo mode.
			activity.redoMode = false;
			activity.answered = false;
			activity.currentIndex = activity.currentIndex + 1;
			activity.updateQuestionHeader();
			activity.currentQuestionId = (Integer) activity.questionIds
					.get(activity.currentIndex);
			activity.loadQuestion(activity.currentQuestionId);
			activity.resolveTextView.setVisibility(View.GONE);
			activity.wrongCountTextView.setVisibility(View.INVISIBLE);
			// The result display is reapplied in the screen's saved resultMode after the views are
			// reset.
			activity.showResult(activity.resultMode);
		} else {
			Toast.makeText(activity.getApplicationContext(), "后面没题了",
					Toast.LENGTH_SHORT).show();
		}
	}
}
