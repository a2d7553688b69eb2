/*
 * Holds one option row's icon and text views, cached as the row view's tag by OptionAdapter.
 */
package com.obdera.chinatat.exam.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class OptionViewHolder {
	final ExamActivity activity;
	public ImageView icon;
	public TextView text;

	OptionViewHolder(ExamActivity activity) {
		this.activity = activity;
	}
}
