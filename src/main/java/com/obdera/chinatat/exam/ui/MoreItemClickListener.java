/*
 * Dispatches taps on MoreActivity's menu by position to settings, feedback, about or the account
 * row. Position 3 depends on the login state: it logs out when app.isLoggedIn() is true and opens
 * the login screen otherwise.
 */
package com.obdera.chinatat.exam.ui;

import android.view.View;
import android.widget.AdapterView;

final class MoreItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {

	final MoreActivity activity;

	MoreItemClickListener(MoreActivity activity) {
		this.activity = activity;

	}

	@Override
	public final void onItemClick(AdapterView parent, View v, int position,
			long id) {
		switch (position) {
		case 0:
			// 设置
			activity.openSetting();
			break;
		case 1:
			// 意见反馈
			activity.openFeedback();
			break;
		case 2:
			// 关于
			activity.openAbout();
			break;
		case 3:
			// 注销
			if (activity.app.isLoggedIn()) {
				activity.logout();
			} else {
				// 转到登录画面
				activity.openLogin();
			}
			break;
		default:
			break;
		}
	}

}
