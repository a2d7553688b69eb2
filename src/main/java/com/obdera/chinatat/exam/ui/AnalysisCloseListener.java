/*
 * Click listener that closes the analysis screen by finishing the activity it was built with.
 */
package com.obdera.chinatat.exam.ui;

import android.view.View;

final class AnalysisCloseListener implements View.OnClickListener {
	final AnalysisActivity activity;

	AnalysisCloseListener(AnalysisActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
