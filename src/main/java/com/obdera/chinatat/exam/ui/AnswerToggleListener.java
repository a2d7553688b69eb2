/*
 * Flips a question screen between revealing the right answer and letting the user redo the
 * question. The redoMode flag records which state is current, so each click reverses it and
 * relabels the redo button.
 */
package com.obdera.chinatat.exam.ui;

import android.view.View;

final class AnswerToggleListener implements View.OnClickListener {

	final QuestionActivity activity;

	AnswerToggleListener(QuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Leaving redo mode restarts the timer and clears the option marks and explanation views;
		// entering it shows the right answer.
		if (activity.redoMode) {
			activity.redoButton.setText("查看答案");
			activity.redoMode = false;
			activity.startTimerAnimation();
			activity.resetOptions();
			activity.optionsListView.invalidate();
			activity.resolveTextView.setVisibility(View.GONE);
			activity.wrongCountTextView.setVisibility(View.INVISIBLE);
		} else {
			activity.redoMode = true;
			activity.redoButton.setText("重做此题");
			activity.redoButton.invalidate();
			activity.showResult("showRight");
		}
	}
}
