/*
 * Runs when the user chooses to continue the update over mobile data. It shows a notice, marks the
 * update button busy, registers for connectivity changes and starts the update service, the same
 * steps as UpdateClickListener's Wi-Fi path.
 */
package com.obdera.chinatat.exam.ui;

import android.content.DialogInterface;
import android.content.IntentFilter;

import com.obdera.lib.ui.MessageHelper;

final class ContinueUpdateDialogListener implements
		android.content.DialogInterface.OnClickListener {

	final UpdateClickListener owner;

	ContinueUpdateDialogListener(UpdateClickListener owner) {
		this.owner = owner;

	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		MessageHelper.showMessage(MainActivity.instance,
				"题库更新可能需要较长时间，请保持网络连接畅通");
		owner.activity.updateButton.setText("正在更新...");
		// Disabling clicks keeps a second update from starting while this one runs.
		owner.activity.updateButton.setClickable(false);
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		owner.activity.registerReceiver(owner.activity.networkReceiver,
				filter);
		owner.activity.updateEnabled = true;
		owner.activity.startUpdateService();
	}

}
