/*
 * Dialog button handler tied to a MainUpdateServiceReceiver. It dismisses the given AlertDialog,
 * empties the activity's dialogs collection and unregisters the activity's networkReceiver, so
 * connectivity broadcasts stop reaching it.
 */
package com.obdera.chinatat.exam.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class CancelUpdateConfirmListener implements
		android.content.DialogInterface.OnClickListener {

	final MainUpdateServiceReceiver receiver;

	private final AlertDialog dialog;

	CancelUpdateConfirmListener(MainUpdateServiceReceiver receiver,
			AlertDialog dialog) {
		this.receiver = receiver;
		this.dialog = dialog;

	}

	@Override
	public final void onClick(android.content.DialogInterface dialogInterface, int which) {
		dialog.dismiss();
		receiver.activity.dialogs.clear();
		receiver.activity.context.unregisterReceiver(receiver.activity.networkReceiver);
	}

}
