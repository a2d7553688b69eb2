/*
 * Receives the registration outcome on the main thread. Code 1 marks the application logged in,
 * stores the returned sid, returns RESULT_OK and closes the screen. Codes 0, -2, -4, -5, -7 and -9
 * show an error toast and clear the password fields. Other codes change nothing on screen.
 */
package com.obdera.chinatat.exam.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obdera.lib.ui.UIFactoryBuilder;
import com.chinacat.exam.R;

import java.util.Map;

final class RegisterHandler extends Handler {
	final RegisterActivity activity;

	RegisterHandler(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Runs before the switch, so the loading dialog closes for every code, including ones that
		// fall to default.
		RegisterActivity.dismissLoadingDialog(activity);

		switch (msg.what) {
		case 1:// 注册成功
			Toast.makeText(RegisterActivity.currentInstance, "注册成功", 2000).show();
			// On success msg.obj must be a Map of strings holding the sid key; any other type
			// fails this cast.
			Map<String, String> resultMap = (Map<String, String>) msg.obj;
			// 标记为在线
			activity.application.setLoggedIn(true);
			activity.application.setSid(resultMap.get("sid"));
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
			break;
		case 0:
			UIFactoryBuilder.ToastMessage(RegisterActivity.currentInstance, "注册失败");
			activity.pswEditText.setText("");
			activity.pswConfirmEditText.setText("");
			break;
		case -2:
			UIFactoryBuilder.ToastMessage(RegisterActivity.currentInstance, R.string.login_error_exist);
			activity.pswEditText.setText("");
			activity.pswConfirmEditText.setText("");
			break;
		case -4: // 非法请求
			UIFactoryBuilder.ToastMessage(RegisterActivity.currentInstance, R.string.login_error_auth);
			activity.pswEditText.setText("");
			activity.pswConfirmEditText.setText("");
			break;
		case -5:// 用户名不存在
			UIFactoryBuilder.ToastMessage(RegisterActivity.currentInstance, R.string.login_error_nouser);
			// Only this code also clears the user name, so the user retypes it along with both
			// passwords.
			activity.userNameEditText.setText("");
			activity.pswEditText.setText("");
			activity.pswConfirmEditText.setText("");
			break;
		case -7:
			UIFactoryBuilder.ToastMessage(RegisterActivity.currentInstance, R.string.login_error_user_offline);
			activity.pswEditText.setText("");
			activity.pswConfirmEditText.setText("");
			break;
		case -9:	//用户已存在
			UIFactoryBuilder.ToastMessage(RegisterActivity.currentInstance, R.string.login_error_exist);
			activity.pswEditText.setText("");
			activity.pswConfirmEditText.setText("");
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}

}
