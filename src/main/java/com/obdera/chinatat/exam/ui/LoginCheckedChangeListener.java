/*
 * Mirrors the remember checkbox into LoginActivity.rememberChecked. LoginSubmitClickListener reads
 * that field to decide whether to save the login fields for auto login.
 */
package com.obdera.chinatat.exam.ui;

import android.widget.CompoundButton;

final class LoginCheckedChangeListener implements
		android.widget.CompoundButton.OnCheckedChangeListener {

	final LoginActivity activity;

	LoginCheckedChangeListener(LoginActivity activity) {
		this.activity = activity;

	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		activity.rememberChecked = isChecked;
	}

}
