/*
 * Click handler that closes the owning AboutActivity by calling finish whenever the attached view
 * is tapped.
 */
package com.obdera.chinatat.exam.ui;

import android.view.View;

final class AboutCloseClickListener implements View.OnClickListener {

	final AboutActivity activity;

	AboutCloseClickListener(AboutActivity activity) {
		this.activity = activity;

	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
