/*
 * Holds the name, score and time TextViews of one FinishPaperAdapter row so that recycled rows
 * skip findViewById.
 */
package com.obdera.chinatat.exam.ui;

import android.widget.TextView;

final class FinishPaperViewHolder {

	public TextView titleView;
	public TextView scoreView;

	public TextView timeView;

	final MyFinishPaperActivity activity;

	FinishPaperViewHolder(MyFinishPaperActivity activity) {
		this.activity = activity;
	}

}
