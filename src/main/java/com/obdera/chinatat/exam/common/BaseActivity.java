/*
 * Shared base for the app's screens: it maps the options menu to the settings, about, feedback,
 * help and close actions, reports every pause and resume to AnalyticsAgent, and makes the hardware
 * back key exit the whole process on a second press. onBackPressed is empty, so back handling
 * happens only in onKeyDown, where exitGuard carries the state from the first press to the next.
 * Subclasses must supply initLayout.
 */
package com.obdera.chinatat.exam.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.analytics.agent.AnalyticsAgent;
import com.obdera.chinatat.exam.ui.AboutActivity;
import com.obdera.chinatat.exam.ui.ExplanationActivity;
import com.obdera.chinatat.exam.ui.FeedbackActivity;
import com.obdera.chinatat.exam.ui.LoginActivity;
import com.obdera.chinatat.exam.ui.SettingActivity;
import com.chinacat.exam.R;

/**
 * 此程序的父类
 *  
 */
public abstract class BaseActivity extends Activity {

	public abstract void initLayout();

	/**
	 * Started on the first back press; the next back press exits only while it still reports
	 * running.
	 */
	DelayedFlag exitGuard = new DelayedFlag();

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onBackPressed() {
		// doNothing: just a stub, subclasses can override this.
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		// Installs ViewInflaterFactory on this activity's layout inflater for views inflated after
		// the menu is built.
		getLayoutInflater().setFactory(new ViewInflaterFactory(this));
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean result;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// 第二次按返回键时退出程序
				if (exitGuard.isRunning()) {
					// Finishing first and then killing the process ends the app entirely, not just
					// this screen.
					finish();
					Process.killProcess(Process.myPid());
				} else {
					Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
					exitGuard.start();
				}
				// The back key is always consumed, so the system's default back action never runs
				// here.
				result = true;
				break;
			default:
				// Every other key keeps the platform's default handling.
				result = super.onKeyDown(keyCode, event);
				break;
		}
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			case R.id.setting:
				openSetting();
				break;
			case R.id.about:
				openAbout();
				break;
			case R.id.feedback:
				openFeedback();
				break;
			case R.id.help:
				Intent explanationIntent = new Intent(this, ExplanationActivity.class);
				startActivity(explanationIntent);
				break;
			case R.id.close:
				// killProcess stops the process, so nothing after this point runs.
				finish();
				Process.killProcess(Process.myPid());
			default:
				break;
		}
		// Returns true for every item, including ids not listed above.
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the onResume call below so the analytics agent sees each visible period of
		// the screen.
		AnalyticsAgent.onPause(this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		// Leaves the menu unchanged each time it is about to open.
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onResume(this);

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * The open helpers are final, so subclasses can call them but not change where they lead.
	 */
	public final void openFeedback() {
		Intent intent = new Intent(this, FeedbackActivity.class);
		startActivity(intent);
	}

	public final void openSetting() {
		Intent intent = new Intent(this, SettingActivity.class);
		startActivity(intent);
	}

	public final void openAbout() {
		Intent intent = new Intent(this, AboutActivity.class);
		startActivity(intent);
	}

	public final void openLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
	}

}
