/*
 * Registers a new account. The layout's fields and buttons are wired to listener classes in
 * onCreate, and submitRegister builds a signed parameter map and runs it on a RegisterTask that
 * reports back through the handler created in onCreate. The static helpers take the activity as an
 * argument so those listener classes can drive this screen. currentInstance tracks the most
 * recently created screen, and the agreement dialog is built once per activity and then reused.
 */
package com.obdera.chinatat.exam.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.analytics.agent.AnalyticsAgent;
import com.obdera.chinatat.exam.e.RegisterTask;
import com.obdera.frame.crypto.DigestUtil;
import com.obdera.frame.widget.DialogUtil;
import com.chinacat.exam.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends Activity {
	private TextView titleTextView;
	private Button backButton;
	EditText userNameEditText;
	EditText pswEditText;
	EditText pswConfirmEditText;
	CheckBox agreementCheckBox;
	private Button submitButton;
	private Button cancelButton;
	private InputMethodManager inputMethodManager;
	ProgressDialog loadingDialog;
	AlertDialog agreementDialog;
	ModelApplication application;
	/**
	 * Read directly by submitRegister, so both must be filled in before a submit is started.
	 */
	String username;
	String password;
	/**
	 * Receives RegisterTask results; it is assigned only at the end of onCreate, and each submit
	 * passes it to its task.
	 */
	Handler handler;

	String agreementText = "1、示例学堂服务条款的确认和接纳\n示例学堂的各项网络服务的所有权、运作权归示例学堂。示例学堂提供的服务将完全按照其发布的章程、服务条款和操作规则严格执行。您必须完全同意所有服务条款并完成注册（报名）程序。\n2、服务简介\n基于示例学堂所提供的网络服务的重要性，学员应同意：(1)提供详尽、准确的个人资料。(2)不断更新注册（报名）资料,符合及时、详尽、准确的要求。示例学堂不公开学员的姓名、地址、电子邮箱和笔名，除以下情况外：1)学员授权示例学堂透露这些信息。2)相应的法律及程序要求示例学堂提供学员的个人资料。如果学员提供的资料包含有不正确的信息，示例学堂保留结束学员使用网络服务资格的权利。\n3、服务条款的修改和服务修订\n示例学堂有权在必要时修改服务条款，示例学堂服务条款一旦发生变动，将会在重要页面上提示修改内容。如果学员继续享用网络服务，则视为接受服务条款的变动。\n4、学员的账号，密码和安全性\n学员一旦注册（报名）成功，成为示例学堂的合法学员，将得到一个密码和学员代码。学员将对学员代码和密码安全负全部责任。另外，每个学员都要对以其学员代码进行的所有活动和事件负全责。\n5、对学员信息的存储和限制\n示例学堂不对学员所发布信息的删除或储存失败负责。示例学堂有判定学员的行为是否符合示例学堂服务条款的要求和精神的保留权利，如果学员违背了服务条款的规定，示例学堂有中断对其提供网络服务的权利。\n6、换课、退课\n凡交费学员自交费之日起七日内可以退课、换课。\n7、学员咨询\n在如下时间里您可拨打网校的客服咨询电话：免费咨询热线：010-55550000咨询服务电话：010-55550000咨询时间：全天24小时服务（周六、周日及节假日不休息）\n7、广告业务联系\n广告业务请致信：ad@mail.example或拨打电话：（010）55550000";

	private View.OnClickListener backListener = new RegisterFinishListener(this);
	private View.OnClickListener cancelListener = new RegisterCloseListener(this);
	private CompoundButton.OnCheckedChangeListener agreementCheckListener = new RegisterCheckedListener(this);
	private View.OnClickListener submitListener = new RegisterSubmitListener(this);
	/**
	 * Static and overwritten by every onCreate, so it refers to the newest register screen;
	 * submitRegister uses it as the progress dialog's context.
	 */
	static RegisterActivity currentInstance;

	/**
	 * The dialog is created lazily on first call and kept in agreementDialog, so later calls only
	 * show it again. It is not cancelable, so only the confirm button, handled by
	 * RegisterCancelListener, closes it.
	 */
	static void showAgreementDialog(RegisterActivity activity) {
		if (activity.agreementDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setCancelable(false);
			builder.setTitle("网校服务条款").setMessage(activity.agreementText).setCancelable(false)
					.setPositiveButton("确认", new RegisterCancelListener(activity));
			activity.agreementDialog = builder.create();
		}
		activity.agreementDialog.show();
	}

	/**
	 * The loading dialog is shown before the request starts and stays up until
	 * dismissLoadingDialog cancels it. pkey is the digest of username, domain, password and a
	 * fixed suffix, concatenated in that order and upper-cased. time is the local clock formatted
	 * to the second.
	 */
	static void submitRegister(RegisterActivity activity) {
		activity.loadingDialog = DialogUtil.createProgressDialog(currentInstance,
				activity.getString(R.string.loading_message));
		activity.loadingDialog.show();
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		String pkey = DigestUtil.digest(activity.username + "@school.example"
				+ activity.password + "YOUR_PKEY_SALT");
		Map map = new HashMap();
		map.put("username", activity.username);
		map.put("passwd", activity.password);
		map.put("domain", "@school.example");
		map.put("mobile", "");
		map.put("pkey", pkey.toUpperCase());
		map.put("time", time);
		map.put("charset", "UTF-8");
		map.put("memberlevel", "android");
		map.put("memberkey", "YOUR_MEMBER_KEY");
		// The map is the task's only argument, and the task's outcome goes to the activity's
		// handler.
		new RegisterTask(activity.handler).execute(new Map[] { map });
	}

	/**
	 * The null check covers a screen on which submit never ran, so no loading dialog exists.
	 */
	static void dismissLoadingDialog(RegisterActivity activity) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.cancel();
		}
	}

	@Override
	public void onBackPressed() {
		// Reports RESULT_CANCELED to the caller before closing.
		setResult(Activity.RESULT_CANCELED);
		finish();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.register);
		// Set before any listener can fire, so submitRegister has a context for its dialog.
		currentInstance = this;

		application = (ModelApplication) this.getApplicationContext();
		inputMethodManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		titleTextView = (TextView) findViewById(R.id.titlebarTextView);
		userNameEditText = (EditText) findViewById(R.id.userNameEditText);
		pswEditText = (EditText) findViewById(R.id.pswEditText);
		pswConfirmEditText = (EditText) findViewById(R.id.pswConfirmEditText);
		agreementCheckBox = (CheckBox) findViewById(R.id.agreementCheckBox);
		submitButton = (Button) findViewById(R.id.submitButton);
		cancelButton = (Button) findViewById(R.id.cancelButton);
		backButton = (Button) findViewById(R.id.backButton);

		userNameEditText.requestFocus();
		// Because this is a toggle, the keyboard opens for the focused user name field here, and
		// it would close if it were already showing.
		inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		submitButton.setOnClickListener(submitListener);
		cancelButton.setOnClickListener(cancelListener);
		backButton.setOnClickListener(backListener);
		agreementCheckBox.setOnCheckedChangeListener(agreementCheckListener);
		titleTextView.setText("注册");

		handler = new RegisterHandler(this);
	}

	protected void onDestroy() {
		// The loading dialog ends with this screen; RegisterHandler still toasts on currentInstance.
		dismissLoadingDialog(this);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The pause and resume calls to the analytics agent are kept in pairs across the activity
		// lifecycle.
		AnalyticsAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onResume(this);
	}

}
