/*
 * Holds the title, count and practice-button views of one question-type row, so a recycled row
 * skips repeated view lookups.
 */
package com.obdera.chinatat.exam.ui;

import android.widget.Button;
import android.widget.TextView;

final class ChildViewHolder {

	ChildViewHolder(MyQuestionCatalogActivity activity) {
		this.activity = activity;
	}

	final MyQuestionCatalogActivity activity;

	public TextView titleView;

	public TextView numberView;

	public Button practiceButton;

}
