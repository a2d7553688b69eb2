// Stand-in for the maker's app-update service: always answers "no newer version"
// (message 10 on the given handler, sent from a background thread).
package com.obdera.lib.task;

import android.app.Activity;
import android.os.Handler;

public class CheckTask {

	private final Handler handler;

	public CheckTask(Activity activity, Handler handler) {
		this.handler = handler;
	}

	public void checkUpdate(String appKey) {
		new Thread() {
			@Override
			public void run() {
				handler.sendEmptyMessage(10);
			}
		}.start();
	}
}
