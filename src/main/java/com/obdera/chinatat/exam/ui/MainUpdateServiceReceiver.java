/*
 * Registered with MainActivity, it reads and writes that activity's updateEnabled flag, dialogs
 * list and updateButton, and builds its dialogs on the activity's context. On 100 it reports the
 * update counts. On 404 it reports the failure and stops New_UpdateService. Both paths reset the
 * button.
 */
package com.obdera.chinatat.exam.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdera.chinatat.exam.common.New_UpdateService;

/**
 * Reacts to the update service's "schedule" value. 100 means the update finished and 404 means the
 * network failed; other values are ignored.
 */
public class MainUpdateServiceReceiver extends BroadcastReceiver {

    final MainActivity  activity;

    public MainUpdateServiceReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing "schedule" extra gives 0, which matches neither branch.
        int schedule = intent.getIntExtra("schedule", 0);
        // The completion dialog appears only while updateEnabled is true. A 404 clears that flag,
        // and nothing here sets it back.
        if (schedule == 100 && this.activity.updateEnabled) {
            // Counts default to 0 when absent; with 3 and 120 the message reads 试卷更新：3套，试题更新：120道.
            int paperNum = intent.getIntExtra("paperNum", 0);
            int questionNum = intent.getIntExtra("questionNum", 0);
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    this.activity.context);
            builder.setTitle("更新题库");
            builder.setMessage("题库已更新到最新\n(试卷更新：" + paperNum + "套，试题更新："
                    + questionNum + "道  )");
            builder.setCancelable(false);
            final AlertDialog dialog = builder.create();
            // ClearCacheDialogListener gets this receiver and the dialog created on the line
            // above.
            builder.setPositiveButton("知道了",
                    new ClearCacheDialogListener(this, dialog));
            // Only one dialog at a time: it is shown only when none is recorded in dialogs, and
            // then recorded.
            if (this.activity.dialogs == null
                    || this.activity.dialogs.size() == 0) {
                builder.show();
                this.activity.dialogs.add(dialog);
            }
            // The button is re-enabled in both outcomes, so the user can start another update.
            this.activity.updateButton.setText("更新题库");
            this.activity.updateButton.setClickable(true);
        } else if (schedule == 404) {
            this.activity.updateEnabled = false;
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    this.activity.context);
            builder.setTitle("更新失败");
            builder.setMessage("网络中断，请连接后再尝试");
            builder.setCancelable(false);
            final AlertDialog dialog = builder.create();
            builder.setPositiveButton("知道了",
                    new CancelUpdateConfirmListener(this, dialog));
            if (this.activity.dialogs == null
                    || this.activity.dialogs.size() == 0) {
                builder.show();
                this.activity.dialogs.add(dialog);
            }
            // An explicit intent naming New_UpdateService, built only to stop that service.
            Intent updateService = new Intent(this.activity,
                    New_UpdateService.class);
            this.activity.updateButton.setText("更新题库");
            this.activity.updateButton.setClickable(true);
            // After a network failure the update service is stopped.
            this.activity.context.stopService(updateService);
        }
    }

}
