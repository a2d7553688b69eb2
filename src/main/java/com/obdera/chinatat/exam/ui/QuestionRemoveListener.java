package com.obdera.chinatat.exam.ui;

import android.view.View;

/**
 * Removes the current question from the list and deletes its error record.
 */
final class QuestionRemoveListener implements View.OnClickListener {

	final QuestionActivity activity;

	QuestionRemoveListener(QuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		int questionId = ((Integer) activity.questionIds
				.get(activity.currentIndex)).intValue();
		// After the removal, the next element sits at the old index. Stepping back one makes
		// index+1 point at it; removing at index 0 leaves the index at -1.
		activity.questionIds.remove(activity.currentIndex);
		activity.currentIndex = activity.currentIndex - 1;
		activity.deleteErrorAndAdvance(activity.database, questionId);
	}
}
