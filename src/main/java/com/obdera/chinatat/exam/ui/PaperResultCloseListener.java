/*
 * Closes the paper result screen by finishing its activity.
 */
package com.obdera.chinatat.exam.ui;

import android.view.View;

final class PaperResultCloseListener implements View.OnClickListener {

	final PaperResultActivity activity;

	PaperResultCloseListener(PaperResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
