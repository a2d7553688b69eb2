/*
 * Closes the answer screen by finishing the held ExamAnswerActivity on any click.
 */
package com.obdera.chinatat.exam.ui;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final ExamAnswerActivity activity;

	CloseClickListener(ExamAnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
