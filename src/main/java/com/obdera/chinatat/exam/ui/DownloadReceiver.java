/*
 * Reacts to the bank download's result broadcast by closing MainActivity's progress dialog and
 * toasting whether the update succeeded.
 */
package com.obdera.chinatat.exam.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class DownloadReceiver extends BroadcastReceiver {
    final MainActivity activity;

    public DownloadReceiver(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // "cmd" is 1 on success and 0 on failure. A missing extra gives -1, which, like any other
        // value, does nothing.
        switch (intent.getIntExtra("cmd", -1)) {
        case 1:
            // progressDialog may still be null, so it is cancelled only when set.
            if (this.activity.progressDialog != null) {
                this.activity.progressDialog.cancel();
            }
            // The toast uses the static MainActivity.instance, not the receiving context.
            Toast.makeText(MainActivity.instance, "完成更新题库", Toast.LENGTH_SHORT)
                    .show();
            break;
        case 0:
            if (this.activity.progressDialog != null) {
                this.activity.progressDialog.cancel();
            }
            Toast.makeText(MainActivity.instance, "更新题库失败", Toast.LENGTH_SHORT)
                    .show();
            break;
        }

    }

}
