/*
 * Opens RegisterActivity's agreement dialog whenever the watched button becomes checked;
 * unchecking it triggers nothing.
 */
package com.obdera.chinatat.exam.ui;

import android.widget.CompoundButton;

final class RegisterCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final RegisterActivity activity;

	RegisterCheckedListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			RegisterActivity.showAgreementDialog(activity);
		}
	}

}
