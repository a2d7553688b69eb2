/*
 * Main-thread handler for the about screen. Message 9 finishes the activity and kills the app's
 * own process, and message 10 shows an already-latest-version toast. Every code then reaches the
 * base handler.
 */
package com.obdera.chinatat.exam.ui;

import android.os.Handler;
import android.os.Message;
import android.os.Process;

import com.obdera.lib.ui.UIFactoryBuilder;

final class AboutHandler extends Handler {
	final AboutActivity activity;

	AboutHandler(AboutActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {

		switch (msg.what) {

		case 9:
			activity.finish();
			Process.killProcess(Process.myPid());
			break;
		case 10:
			// 已经是最新版本
			UIFactoryBuilder.ToastMessage(activity.aboutActivity, "您当前已是最新版本");
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}

}
