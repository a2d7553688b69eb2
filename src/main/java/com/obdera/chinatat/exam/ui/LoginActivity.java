/*
 * A login screen that restores the saved user name, password and remember flag from the "user"
 * preferences. Button handling lives in separate listener classes, which call the static login and
 * cancelProgressDialog with this activity. login checks connectivity, refuses a mobile WAP
 * connection, shows a progress dialog and runs a LoginTask whose result goes to loginHandler.
 * Registration is opened with request code 1, and a RESULT_OK reply closes this screen too.
 */
package com.obdera.chinatat.exam.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.analytics.agent.AnalyticsAgent;
import com.obdera.frame.crypto.DigestUtil;
import com.obdera.frame.phone.NetUtil;
import com.obdera.frame.phone.PhoneUtil;
import com.obdera.frame.widget.DialogUtil;
import com.obdera.frame.widget.ToastUtil;
import com.chinacat.exam.R;
import com.obdera.chinatat.exam.e.LoginTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录页面
 */
public class LoginActivity extends Activity {
	/**
	 * Public so the listener classes can read the typed credentials.
	 */
	public EditText userNameEditText;
	public EditText passwordEditText;
	/**
	 * 自身引用
	 */
	LoginActivity self;
	/**
	 * login reads these fields, so they must be filled before it is called.
	 */
	String userName;
	String password;
	private Button loginButton;
	/**
	 * 注册按钮
	 */
	private Button registerButton;
	ModelApplication app;
	private TextView titleTextView;
	/**
	 * 登录处理器
	 */
	Handler loginHandler;
	/**
	 * 用于登录
	 */
	LoginTask loginTask;
	/**
	 * 是否记住密码
	 */
	private CheckBox rememberCheckBox;
	ProgressDialog progressDialog;
	/**
	 * 持久化
	 */
	SharedPreferences preferences;
	InputMethodManager inputMethodManager;
	boolean rememberChecked;
	private Button backButton;
	public boolean loginEnabled = false;

	/**
	 * 返回按钮监听器
	 */
	private View.OnClickListener backListener = new LoginCloseClickListener(this);

	/**
	 * 检查网络后提交登录请求
	 */
	static void login(LoginActivity activity) {
		// Uses activity.self, which onCreate sets, so it can only run after onCreate. Without a
		// connection, network_warning is shown and no request is made.
		if (NetUtil.isConnected(activity.self)) {
			ConnectivityManager connectivityManager = (ConnectivityManager) activity.self
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo;
			// 检测是否为 wap 接入方式
			boolean isWap;
			// WAP means the network type name contains "mobile" and its extra info contains "wap",
			// both compared in lower case. Example: type "MOBILE" with extra "cmwap" makes isWap
			// true, shows cmwap_warning and sends nothing.
			if (connectivityManager != null
					&& (activeNetworkInfo = connectivityManager.getActiveNetworkInfo()) != null
					&& activeNetworkInfo.isAvailable()
					&& activeNetworkInfo.getTypeName().toLowerCase().indexOf("mobile") != -1
					&& activeNetworkInfo.getExtraInfo() != null
					&& activeNetworkInfo.getExtraInfo().toLowerCase().indexOf("wap") != -1) {
				isWap = true;
			} else {
				isWap = false;
			}
			if (!isWap) {
				// The dialog is stored on the activity so cancelProgressDialog can close it later.
				activity.progressDialog = DialogUtil.createProgressDialog(activity.self,
						activity.getString(R.string.loading_message));
				activity.progressDialog.show();
				// pkey digests the user name, domain, password, member level and a fixed suffix
				// concatenated in that order. Domain and level are also sent as separate fields.
				String pkey = DigestUtil.digest(activity.userName + "@member.example"
						+ activity.password + "android" + "YOUR_PKEY_SALT");
				Map map = new HashMap();
				map.put("mid", PhoneUtil.getDeviceId(activity.self));
				map.put("username", activity.userName);
				map.put("passwd", activity.password);
				map.put("pkey", pkey);
				map.put("domain", "@member.example");
				map.put("memberlevel", "android");
				map.put("memberkey", "YOUR_MEMBER_KEY");
				// A fresh LoginTask runs for each attempt, with results delivered to loginHandler.
				activity.loginTask = new LoginTask(activity.self, activity.loginHandler);
				activity.loginTask.execute(new Map[] { map });
			} else {
				ToastUtil.showResource(activity.self, R.string.cmwap_warning);
			}
		} else {
			ToastUtil.showResource(activity.self, R.string.network_warning);
		}
	}

	/**
	 * 关闭进度对话框
	 */
	static void cancelProgressDialog(LoginActivity activity) {
		// The null check covers calls made before any dialog was created, for example after a WAP
		// refusal.
		if (activity.progressDialog != null) {
			activity.progressDialog.cancel();
		}
	}

	/**
	 * 打开 注册页面
	 */
	public final void openRegister() {
		// Request code 1 is the value onActivityResult checks.
		Intent intent = new Intent(this, RegisterActivity.class);
		startActivityForResult(intent, 1);
	}

	/**
	 * 结果处理
	 * 
	 * @param requestCode
	 *            请求码
	 * @param resultCode
	 *            结果码
	 * @param data
	 *            数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful registration also finishes this screen.
		if ((requestCode == 1) && (resultCode == RESULT_OK)) {
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
		userNameEditText = (EditText) findViewById(R.id.userNameEditText);
		passwordEditText = (EditText) findViewById(R.id.pswEditText);
		loginButton = (Button) findViewById(R.id.submitButton);
		registerButton = (Button) findViewById(R.id.registerButton);
		rememberCheckBox = (CheckBox) findViewById(R.id.storageCheckBox);
		titleTextView = (TextView) findViewById(R.id.titlebarTextView);
		titleTextView.setText("登录");
		backButton = (Button) findViewById(R.id.backButton);
		app = (ModelApplication) getApplicationContext();
		// Defaults are false and empty strings when nothing has been saved.
		rememberCheckBox.setChecked(preferences.getBoolean("ischecked", false));
		userNameEditText.setText(preferences.getString("userName", ""));
		passwordEditText.setText(preferences.getString("userPsw", ""));
		// This keeps the checkbox's initial state; the change listener updates it from here on.
		rememberChecked = rememberCheckBox.isChecked();
		backButton.setOnClickListener(backListener);
		loginButton.setOnClickListener(new LoginSubmitClickListener(this));
		registerButton.setOnClickListener(new LoginActionClickListener(this));
		rememberCheckBox
				.setOnCheckedChangeListener(new LoginCheckedChangeListener(this));
		// loginHandler must exist before login runs, because it is passed to every LoginTask.
		loginHandler = new LoginHandler(this);
		self = this;
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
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
