/*
 * Handles logout results posted to MoreActivity: a what of 1 means success and -1 means failure.
 * Both cases first cancel the progress dialog if it is showing, then show a toast.
 */
package com.obdera.chinatat.exam.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.HashMap;

final class MoreHandler extends Handler {

	final MoreActivity activity;

	MoreHandler(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case -1:
			if ((activity.progressDialog != null)
					&& activity.progressDialog.isShowing()) {
				activity.progressDialog.cancel();
			}
			Toast.makeText(activity.getApplicationContext(), "注销失败", 2000)
					.show();
			break;
		case 1:
			if ((activity.progressDialog != null)
					&& activity.progressDialog.isShowing()) {
				activity.progressDialog.cancel();
			}
			// On success the app is marked as logged out and menu item 3 is retitled to the login
			// label before the list is refreshed. As a result, MoreItemClickListener's position 3
			// now opens the login screen.
			activity.app.setLoggedIn(false);
			((HashMap) activity.menuItems.get(3)).put("title", "登录");
			activity.refreshList();
			Toast.makeText(activity.getApplicationContext(), "注销成功", 2000)
					.show();
			break;
		default:
			break;
		}
	}
}
