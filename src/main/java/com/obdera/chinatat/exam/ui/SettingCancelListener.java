/*
 * Dialog button listener for the settings screen that cancels the clicked dialog and nothing else.
 */
package com.obdera.chinatat.exam.ui;

import android.content.DialogInterface;

final class SettingCancelListener implements DialogInterface.OnClickListener {
	final SettingActivity activity;

	SettingCancelListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
