/*
 * Cancel handler for UpdateClickListener's mobile-data warning dialog; onClick does nothing, so no
 * update service starts.
 */
package com.obdera.chinatat.exam.ui;

import android.content.DialogInterface;

final class CancelUpdateDialogListener implements
		android.content.DialogInterface.OnClickListener {

	final UpdateClickListener owner;

	CancelUpdateDialogListener(UpdateClickListener owner) {
		this.owner = owner;

	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}

}
