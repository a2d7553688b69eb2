/*
 * Holds the two text views of one analysis row so the adapter can reuse them without new lookups.
 */
package com.obdera.chinatat.exam.ui;

import android.widget.TextView;

final class AnalysisViewHolder {
	final AnalysisActivity activity;
	public TextView titleView;
	public TextView messageView;
	
	AnalysisViewHolder(AnalysisActivity activity) {
		this.activity = activity;
	}
}
