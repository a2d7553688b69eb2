/*
 * Click listener that closes the result screen by finishing its activity.
 */
package com.obdera.chinatat.exam.ui;

import android.view.View;

final class ResultCloseListener implements View.OnClickListener {
	final ResultActivity activity;

	ResultCloseListener(ResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
