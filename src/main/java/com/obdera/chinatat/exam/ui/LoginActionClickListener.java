/*
 * Click handler that asks LoginActivity to open the registration screen through its openRegister
 * method.
 */
package com.obdera.chinatat.exam.ui;

import android.view.View;

final class LoginActionClickListener implements View.OnClickListener {

	final LoginActivity activity;

	LoginActionClickListener(LoginActivity activity) {
		this.activity = activity;

	}

	@Override
	public final void onClick(View v) {
		activity.openRegister();
	}

}
