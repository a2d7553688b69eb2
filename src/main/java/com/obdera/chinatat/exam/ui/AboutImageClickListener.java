/*
 * Click listener built with an AboutActivity reference whose onClick is empty, so a click runs no
 * code.
 */
package com.obdera.chinatat.exam.ui;

import android.view.View;

/**
 * Clicks on the app image do nothing; the about screen gives the image no action.
 */
final class AboutImageClickListener implements View.OnClickListener {

	final AboutActivity activity;

	AboutImageClickListener(AboutActivity activity) {
		this.activity = activity;

	}

	@Override
	public final void onClick(View v) {
	}

}
