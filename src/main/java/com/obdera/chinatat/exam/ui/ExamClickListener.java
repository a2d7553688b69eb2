/*
 * Passes any click straight to the held ExamActivity's confirmSubmit method.
 */
package com.obdera.chinatat.exam.ui;

import android.view.View;

final class ExamClickListener implements View.OnClickListener {
	final ExamActivity activity;

	ExamClickListener(ExamActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.confirmSubmit();
	}
}
