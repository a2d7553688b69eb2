/*
 * Holds the title, count and expand-arrow views of one part row, so a recycled group row skips
 * repeated view lookups.
 */
package com.obdera.chinatat.exam.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class GroupViewHolder {

	GroupViewHolder(MyQuestionCatalogActivity activity) {
		this.activity = activity;
	}

	final MyQuestionCatalogActivity activity;

	public TextView titleView;

	public TextView numberView;

	public ImageView expandIcon;

}
