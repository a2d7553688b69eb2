/*
 * Handles the about screen's update button. When a network connection is present, it reads the
 * APPKEY entry from the application's manifest meta-data and passes it to the activity's update
 * checker. Otherwise it shows the network warning toast.
 */
package com.obdera.chinatat.exam.ui;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;

import com.obdera.lib.ui.UIFactoryBuilder;
import com.obdera.lib.util.NetUtil;
import com.chinacat.exam.R;

final class AboutCheckUpdateListener implements View.OnClickListener {
	final AboutActivity activity;

	AboutCheckUpdateListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (NetUtil.isConnectNet(activity.aboutActivity)) {
			ApplicationInfo appInfo = null;
			try {
				// GET_META_DATA is needed so that metaData is filled in; without this flag the
				// bundle is not loaded.
				appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
			} catch (Exception e) {
				e.printStackTrace();
			}
			activity.checker.checkUpdate(appInfo.metaData.getString("APPKEY"));
		} else {
			UIFactoryBuilder.ToastMessage(activity.aboutActivity, R.string.network_warning);
		}
	}

}
