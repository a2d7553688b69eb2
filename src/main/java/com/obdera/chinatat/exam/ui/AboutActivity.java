/*
 * Shows the about screen. onCreate inflates about_layout, sets the title and shows "V " plus the
 * app's version name, then makes links in the about text tappable. It attaches a listener object
 * to the feedback, back and check-version buttons and to the app image. It also builds an
 * UpdateChecker from this activity and an AboutHandler and keeps it in checker. openFeedback
 * starts FeedbackActivity from a given instance, and pause and resume are reported to
 * AnalyticsAgent.
 */
package com.obdera.chinatat.exam.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.analytics.agent.AnalyticsAgent;
import com.chinacat.exam.R;

/**
 * 关于界面
 * 
 * 
 */
public class AboutActivity extends Activity{
	/**
	 * Self reference, null until onCreate assigns it.
	 */
	AboutActivity aboutActivity;
	private TextView titleView;
	
	// 更新相关
	private Handler handler;

	/** 反馈信息 */
	private Button feedbackButton;

	/** 取消 */
	private Button backButton;
	
	

	/** 检查最新版本 */
	private Button checkVersionButton;
	
	/**
	 * These listeners are built during construction, before onCreate has looked up any view, so
	 * each one gets only the activity itself.
	 */
	private View.OnClickListener feedbackClickListener = new AboutClickListener(
			this);
	private View.OnClickListener backClickListener = new AboutCloseClickListener(
			this);
	private View.OnClickListener imageClickListener = new AboutImageClickListener(
			this);
	private View.OnClickListener checkVersionClickListener = new AboutCheckUpdateListener(
			this);

	/** 打开反馈界面 */
	static void openFeedback(AboutActivity activity) {
		// An explicit-class intent, so only FeedbackActivity in this app is started.
		Intent intent = new Intent();
		intent.setClass(activity, FeedbackActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_layout);
		aboutActivity=this;
		titleView = (TextView) findViewById(R.id.titlebarTextView);

		// These lookups must follow setContentView, or findViewById finds nothing and the setters
		// below throw.
		appImageView = (ImageView) findViewById(R.id.app_image);
		versionNameView = (TextView) findViewById(R.id.version_name);
		aboutTextView = (TextView) findViewById(R.id.about_text);
		feedbackButton = (Button) findViewById(R.id.btn_feedback);
		backButton = (Button) findViewById(R.id.backButton);
		checkVersionButton = (Button) findViewById(R.id.btn_checkVersion);

		titleView.setText(R.string.about_menu);
		versionNameView.setText("V " + com.obdera.common.util.AppUtil.getVersionName(this));
		aboutTextView.setMovementMethod(LinkMovementMethod.getInstance());

		feedbackButton.setOnClickListener(feedbackClickListener);
		backButton.setOnClickListener(backClickListener);
		checkVersionButton.setOnClickListener(checkVersionClickListener);
		appImageView.setOnClickListener(imageClickListener);

		// 初始化检查版本
		handler = new AboutHandler(this);
		// The checker is only constructed here; onCreate starts no version check itself.
		checker = new com.obdera.common.update.UpdateChecker(this,handler);
	}

	com.obdera.common.update.UpdateChecker checker;
	private ImageView appImageView;
	private TextView versionNameView;
	private TextView aboutTextView;
	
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
