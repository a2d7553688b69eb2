/*
 * Exit button for a splash dialog. It cancels the dialog, then kills the app's own process without
 * finishing the activity first.
 */
package com.obdera.chinatat.exam.ui;

import android.content.DialogInterface;
import android.os.Process;

final class SplashExitListener implements DialogInterface.OnClickListener {

	final SplashActivity activity;

	SplashExitListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		Process.killProcess(Process.myPid());
	}

}
