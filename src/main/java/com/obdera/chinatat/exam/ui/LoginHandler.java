/*
 * Handles login outcomes posted to LoginActivity: a what of 0 means success and 1 means failure.
 */
package com.obdera.chinatat.exam.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.obdera.lib.ui.MessageHelper;
import com.chinacat.exam.R;

import java.util.Map;

final class LoginHandler extends Handler {

	final LoginActivity activity;

	LoginHandler(LoginActivity activity) {
		this.activity = activity;

	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			MessageHelper.showMessage(activity.self, R.string.login_success);
			activity.setResult(Activity.RESULT_OK);
			activity.app.setLoggedIn(true);
			// On success, msg.obj must be a Map holding the session id under "sid". The id is
			// stored on the app object before the activity finishes with RESULT_OK.
			activity.app.setSid((String) ((Map) msg.obj).get("sid"));

			activity.finish();
			break;
		case 1:
			MessageHelper.showMessage(activity.self, R.string.login_error);
			// On failure only the progress dialog is cancelled, so the user stays on the login
			// screen to try again.
			LoginActivity.cancelProgressDialog(activity);
			break;
		}
		super.handleMessage(msg);
	}

}
