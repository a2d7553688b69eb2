/*
 * Thread that reads the APPKEY meta-data of the app's own package and passes it to the splash
 * activity's checkTask.
 */
package com.obdera.chinatat.exam.ui;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Runs the version check off the main thread; the check task answers on the splash handler.
 */
final class SplashCheckThread extends Thread {
	final SplashActivity activity;

	SplashCheckThread(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			// GET_META_DATA is needed for appInfo.metaData to be filled in.
			ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(
					activity.getPackageName(), PackageManager.GET_META_DATA);
			activity.checkTask.checkUpdate(appInfo.metaData.getString("APPKEY"));
		} catch (Exception e) {
			// A null metaData throws before checkUpdate and is only printed, so no check starts.
			e.printStackTrace();
		}
	}
}
