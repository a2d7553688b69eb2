/*
 * Starts a question bank update from MainActivity's update button after checking the network. With
 * no network it shows an error, and on Wi-Fi it starts at once. With the wifi-only setting and no
 * Wi-Fi it refuses. Otherwise it shows a dialog asking whether to use mobile data. Starting means
 * marking the button busy, registering networkReceiver for connectivity changes, setting
 * updateEnabled and calling startUpdateService, the same steps ContinueUpdateDialogListener runs.
 */
package com.obdera.chinatat.exam.ui;

import android.app.AlertDialog;
import android.content.IntentFilter;
import android.view.View;

import com.obdera.chinatat.exam.common.Settings;
import com.obdera.lib.net.NetworkUtil;
import com.obdera.lib.ui.MessageHelper;

final class UpdateClickListener implements View.OnClickListener {

	final MainActivity activity;

	UpdateClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// 检查网络链接是否可用
		if (NetworkUtil.isNetworkAvailable(MainActivity.instance)) {
			if (Settings.getInstance().isOnlyUseWifi()) {
				// 只有wifi时，更新
				if (NetworkUtil.isWifiConnected(MainActivity.instance)) {
					MessageHelper.showMessage(MainActivity.instance,
							"题库更新可能需要较长时间，请保持网络连接畅通");
					activity.updateButton.setText("正在更新...");
					activity.updateButton.setClickable(false);

					IntentFilter filter = new IntentFilter();
					filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
					// networkReceiver is registered before the service starts so that connectivity
					// changes during the update reach it; CancelUpdateConfirmListener unregisters
					// it.
					activity.registerReceiver(activity.networkReceiver, filter);
					activity.updateEnabled = true;
					activity.startUpdateService();
				} else {
					MessageHelper.showMessage(MainActivity.instance,
							"您设置的仅在wifi下更新题库，请连接wifi后再试");
				}
			} else {
				// 检查是否处于wifi状态
				if (NetworkUtil.isWifiConnected(MainActivity.instance)) {
					MessageHelper.showMessage(MainActivity.instance,
							"题库更新可能需要较长时间，请保持网络连接畅通");
					activity.updateButton.setText("正在更新...");
					activity.updateButton.setClickable(false);
					IntentFilter filter = new IntentFilter();
					filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
					activity.registerReceiver(activity.networkReceiver, filter);
					activity.updateEnabled = true;
					activity.startUpdateService();
				} else {
					// 非wifi环境，使用用户流量
					AlertDialog.Builder builder = new AlertDialog.Builder(
							activity.context);
					builder.setTitle("更新题库");
					builder.setMessage("您正在使用移动数据网络，更新题库会产生流量费用。\n\n建议使用wifi网络。");
					builder.setCancelable(false);
					// The positive button is the cancel choice and the negative button continues
					// the update. setCancelable(false) means the dialog can only be closed by
					// picking one of the two.
					builder.setPositiveButton("取消更新",
							new CancelUpdateDialogListener(this));
					builder.setNegativeButton("继续更新",
							new ContinueUpdateDialogListener(this));
					builder.show();
				}

			}
		} else {
			MessageHelper.showMessage(MainActivity.instance, "网络连接错误，请检查网络");
		}
	}
}
