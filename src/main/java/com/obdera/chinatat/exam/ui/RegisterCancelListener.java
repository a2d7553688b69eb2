/*
 * Dialog button listener that cancels the clicked dialog and leaves the registration screen open.
 */
package com.obdera.chinatat.exam.ui;

import android.content.DialogInterface;

final class RegisterCancelListener implements DialogInterface.OnClickListener {
	final RegisterActivity activity;

	RegisterCancelListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
