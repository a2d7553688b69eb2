/*
 * Click listener that finishes the registration activity; no result is set here.
 */
package com.obdera.chinatat.exam.ui;

import android.view.View;

final class RegisterFinishListener implements View.OnClickListener {
	final RegisterActivity activity;

	RegisterFinishListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
