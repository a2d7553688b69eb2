/*
 * Negative-button listener for a settings dialog that cancels the clicked dialog and nothing else.
 */
package com.obdera.chinatat.exam.ui;

import android.content.DialogInterface;

final class SettingNegativeListener implements DialogInterface.OnClickListener {
	final SettingActivity activity;

	SettingNegativeListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
