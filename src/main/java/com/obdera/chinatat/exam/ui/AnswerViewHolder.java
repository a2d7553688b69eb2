/*
 * Holds one option row's icon and text views, cached as the row view's tag by AnswerOptionAdapter.
 */
package com.obdera.chinatat.exam.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class AnswerViewHolder {
	final ExamAnswerActivity activity;
	public ImageView icon;
	public TextView text;

	AnswerViewHolder(ExamAnswerActivity activity) {
		this.activity = activity;
	}
}
