/*
 * Shows the splash screen with the version name and posts message 0 to a SplashHandler after two
 * seconds. Static helpers that take the activity start a SplashCheckThread, open MainActivity, or
 * show a non-cancelable exit dialog warning about the SD card.
 */
package com.obdera.chinatat.exam.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.analytics.agent.AnalyticsAgent;
import com.obdera.lib.task.CheckTask;
import com.obdera.lib.util.AppUtil;
import com.chinacat.exam.R;

public class SplashActivity extends Activity {

	private TextView versionTextView;
	TextView messageTextView;
	CheckTask checkTask;
	Handler handler;
	AlertDialog exitDialog;
	SplashActivity activity;

	static void startCheck(SplashActivity activity) {
		new SplashCheckThread(activity).start();
	}

	static void startMainActivity(SplashActivity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, MainActivity.class);
		activity.startActivity(intent);
		// Finishing takes the splash off the back stack, so Back from MainActivity doesn't return
		// to it.
		activity.finish();
	}

	static void showSdcardWarning(SplashActivity activity) {
		// The dialog is built once and reused, so repeated warnings show the same instance.
		if (activity.exitDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.sdcard_warning).setCancelable(false)
					.setPositiveButton(R.string.exit, new SplashExitListener(activity));
			activity.exitDialog = builder.create();
		}
		activity.exitDialog.show();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		versionTextView = (TextView) this.findViewById(R.id.versionTextView);
		versionTextView.setText("V "
				+ AppUtil.getVersionName(this));
		messageTextView = (TextView) this.findViewById(R.id.messageTextView);
		handler = new SplashHandler(this);
		activity = this;
		// CheckTask receives the same handler that the delayed message goes to.
		checkTask = new CheckTask(this, handler);
		handler.sendEmptyMessageDelayed(0, 2000);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onResume(this);
	}
}
