/*
 * Validates the registration form and submits it only when every check passes. With a network
 * connection it copies the user name and password into the activity. It then tests them in order
 * and stops at the first failure with a toast. Without a connection it shows only the network
 * warning.
 */
package com.obdera.chinatat.exam.ui;

import android.view.View;

import com.obdera.lib.ui.UIFactoryBuilder;
import com.obdera.lib.util.NetUtil;
import com.chinacat.exam.R;

import java.util.regex.Pattern;

final class RegisterSubmitListener implements View.OnClickListener {
	final RegisterActivity activity;

	RegisterSubmitListener(RegisterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		if (NetUtil.isConnectNet(RegisterActivity.currentInstance)) {
			activity.username = activity.userNameEditText.getText().toString();
			activity.password = activity.pswEditText.getText().toString();
			String confirmPassword = activity.pswConfirmEditText.getText().toString();
			
			if (activity.username.equals("")) {
				UIFactoryBuilder.ToastMessage(RegisterActivity.currentInstance, "请输入用户名");
			} else if (!Pattern.compile("^[0-9a-zA-Z_]{4,20}$").matcher(activity.username).matches()) {
				UIFactoryBuilder.ToastMessage(RegisterActivity.currentInstance, "用户名非法");
			} else if (activity.password.equals("")) {
				UIFactoryBuilder.ToastMessage(RegisterActivity.currentInstance, "请输入密码");
			} else if (confirmPassword.equals("")) {
				UIFactoryBuilder.ToastMessage(RegisterActivity.currentInstance , "请再次输入密码");
			} else if (!activity.password.equals(confirmPassword)) {
				UIFactoryBuilder.ToastMessage(RegisterActivity.currentInstance, "密码不一致");
			} else if (!Pattern.compile("^[0-9a-zA-Z]{4,15}$").matcher(activity.password).matches()) {
				UIFactoryBuilder.ToastMessage(RegisterActivity.currentInstance, "密码非法");
			} else if (!activity.agreementCheckBox.isChecked()) {
				UIFactoryBuilder.ToastMessage(RegisterActivity.currentInstance, "请勾选同意网校服务条款");
			} else {
				RegisterActivity.submitRegister(activity);
			}
		} else {
			UIFactoryBuilder.ToastMessage(RegisterActivity.currentInstance, R.string.network_warning);
		}
	}

}
