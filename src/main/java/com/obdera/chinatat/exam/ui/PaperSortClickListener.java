/*
 * Opens a dialog offering year or area ordering for the paper list, and passes the pick and the
 * same label array to a SortChoiceListener.
 */
package com.obdera.chinatat.exam.ui;

import android.app.AlertDialog;
import android.view.View;

final class PaperSortClickListener implements View.OnClickListener {

	final PaperActivity activity;

	PaperSortClickListener(PaperActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Index 0 is year ordering and index 1 area ordering; SortChoiceListener relies on this
		// order.
		final CharSequence sequences[] = { "年份排序", "地域排序" };
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				activity);
		builder.setItems(sequences, new SortChoiceListener(this, sequences));
		AlertDialog alert = builder.create();
		alert.show();
	}
}
