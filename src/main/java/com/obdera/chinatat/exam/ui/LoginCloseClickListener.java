/*
 * Click handler that closes LoginActivity by calling finish, without setting a result here.
 */
package com.obdera.chinatat.exam.ui;

import android.view.View;

final class LoginCloseClickListener implements View.OnClickListener {

	final LoginActivity activity;

	LoginCloseClickListener(LoginActivity activity) {
		this.activity = activity;

	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
