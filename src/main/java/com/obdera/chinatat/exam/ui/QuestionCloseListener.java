/*
 * Closes the question screen by finishing the activity held in QuestionActivity's activity field.
 */
package com.obdera.chinatat.exam.ui;

import android.view.View;

final class QuestionCloseListener implements View.OnClickListener {

	final QuestionActivity activity;

	QuestionCloseListener(QuestionActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// 关闭
		activity.activity.finish();
	}
}
