/*
 * A feedback form with a live "remaining characters" counter based on a 200-character budget.
 * onCreate binds the views, registers this activity as click listener and text watcher, and
 * creates a FeedbackHandler. Confirm sends non-empty text through FeedbackSender, which reports
 * back to that handler. Back finishes the activity.
 */
package com.obdera.chinatat.exam.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.analytics.agent.AnalyticsAgent;
import com.obdera.frame.feedback.FeedbackSender;
import com.obdera.frame.widget.ToastUtil;
import com.chinacat.exam.R;

/**
 * 意见反馈页面
 */
public class FeedbackActivity extends Activity implements
		View.OnClickListener, TextWatcher {
	FeedbackActivity self;
	private Button confirmButton;

	private EditText messageEditText;
	private TextView countTextView;
	private TextView titleTextView;
	private String feedbackText;
	private Handler handler;

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	/**
	 * 返回按钮
	 */
	private Button backButton;
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedbackConfirmButton:
			feedbackText = messageEditText.getText().toString();
			// Only an exactly empty string is rejected; text of only spaces is sent.
			if("".equals(feedbackText)){
				ToastUtil.showMessage(self, "请输入意见反馈后，再提交");
			}else{
				// A new sender is created per press, with an empty first argument and the handler
				// for its result.
				new FeedbackSender(this,handler).send("",feedbackText);
			}
			break;
		// This is the last case, so no break is needed.
		case R.id.backButton:
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_layout);
		titleTextView = (TextView) findViewById(R.id.titlebarTextView);
		titleTextView.setText(R.string.feedback_menu);
		confirmButton = (Button) findViewById(R.id.feedbackConfirmButton);
		confirmButton.setOnClickListener(this);
		backButton = (Button) findViewById(R.id.backButton);
		backButton.setOnClickListener(this);
		messageEditText = (EditText) findViewById(R.id.feedbackMessageEditText);
		messageEditText.addTextChangedListener(this);
		countTextView = (TextView) findViewById(R.id.tvCmtLabel);
		countTextView.setText("剩余字数：200");
		// self is used for the empty-text toast; it is set before any click can arrive.
		self = this;
		handler = new FeedbackHandler(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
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

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Remaining is 200 minus the current length and is not clamped. For example, 210
		// characters show -10, because this watcher does not block input.
		int len = s.length();
		len = 200 - len;
		countTextView.setText("剩余字数：" + len);
	}

}
