// Stand-in for the maker's app-update service: always answers "no newer version" (same as the utility library's CheckTask).
package com.obdera.common.update;

import android.app.Activity;
import android.os.Handler;

import com.obdera.lib.task.CheckTask;

public class UpdateChecker {

	private final CheckTask task;

	public UpdateChecker(Activity activity, Handler handler) {
		task = new CheckTask(activity, handler);
	}

	public void checkUpdate(String appKey) {
		task.checkUpdate(appKey);
	}
}
