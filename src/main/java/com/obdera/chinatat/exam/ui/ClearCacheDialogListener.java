package com.obdera.chinatat.exam.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class ClearCacheDialogListener implements
		android.content.DialogInterface.OnClickListener {

	final MainActivity$UpdateServiceReceiver receiver;

	private final AlertDialog dialog;

	ClearCacheDialogListener(MainActivity$UpdateServiceReceiver receiver,
			AlertDialog dialog) {
		this.receiver = receiver;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(android.content.DialogInterface dialog1, int i) {
		dialog.dismiss();
		receiver.activity.dialogs.clear();
	}

}
