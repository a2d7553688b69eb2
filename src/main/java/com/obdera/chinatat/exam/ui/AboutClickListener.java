package com.obdera.chinatat.exam.ui;

import android.view.View;

/**
 * Forwards any click to AboutActivity.openFeedback for the held activity.
 */
final class AboutClickListener implements View.OnClickListener {
	final AboutActivity activity;

	AboutClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		AboutActivity.openFeedback(activity);
	}
}
