/*
 * On each connectivity-change broadcast, looks up the active network and, when offline,
 * rebroadcasts the same intent with the update service's action and schedule 404. The
 * ConnectivityManager and NetworkInfo live in fields but are fetched again on every broadcast, so
 * nothing carries over between calls.
 */
package com.obdera.chinatat.exam.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Turns a loss of connectivity into the same failure broadcast the update service uses.
 */
public class CheckNetworkReceiver extends BroadcastReceiver {
    final MainActivity activity;

    public CheckNetworkReceiver(final MainActivity activity) {
        this.activity = activity;
    }

    private ConnectivityManager connectivityManager;
    private NetworkInfo networkInfo;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Broadcasts with any other action are ignored.
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            this.connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            this.networkInfo = this.connectivityManager.getActiveNetworkInfo();
            // Treated as offline when there is no active network or background data is switched
            // off.
            if (this.networkInfo == null
                    || !this.connectivityManager.getBackgroundDataSetting()) {
                // Reuses the incoming intent and only changes its action, so UpdateServiceReceiver
                // sees schedule 404 and stops the update.
                intent.setAction("com.obdera.chinatat.exam.updateservice");// 设置Intent
                intent.putExtra("schedule", 404);
                // Nothing is sent while a network is active and background data is on.
                context.sendBroadcast(intent);
            }

        }

    }

}
