/*
 * Holds the title, score, time and finished-marker views of one paper row for reuse by a recycled
 * list row.
 */
package com.obdera.chinatat.exam.ui;

import android.widget.TextView;

final class PaperViewHolder {

	PaperViewHolder(PaperActivity activity) {
		this.activity = activity;
	}

	final PaperActivity activity;

	public TextView scoreView;

	public TextView timeView;

	public TextView titleView;

	public TextView finishedView;

}
