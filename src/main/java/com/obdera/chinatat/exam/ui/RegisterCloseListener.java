/*
 * Click listener that closes the registration screen by finishing its activity; no result is set
 * here.
 */
package com.obdera.chinatat.exam.ui;

import android.view.View;

final class RegisterCloseListener implements View.OnClickListener {
	final RegisterActivity activity;

	RegisterCloseListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
