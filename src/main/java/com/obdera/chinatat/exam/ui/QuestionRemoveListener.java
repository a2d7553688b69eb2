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
		int questionId = (Integer) activity.questionIds
				.get(activity.currentIndex);
		// After the removal, the next element sits at the current index.
		activity.questionIds.remove(activity.currentIndex);
		activity.deleteErrorAndAdvance(activity.database, questionId);
	}
}
