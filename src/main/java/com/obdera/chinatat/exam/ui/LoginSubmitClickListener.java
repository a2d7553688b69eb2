/*
 * Submit handler for LoginActivity. It hides the keyboard, reads the user name and password fields
 * and stops with a prompt if either is empty. Otherwise it saves or clears the remembered login in
 * preferences, then calls LoginActivity.login.
 */
package com.obdera.chinatat.exam.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.obdera.lib.ui.MessageHelper;

final class LoginSubmitClickListener implements View.OnClickListener {

	final LoginActivity activity;

	LoginSubmitClickListener(LoginActivity activity) {
		this.activity = activity;

	}

	@Override
	public final void onClick(View v) {
		activity.inputMethodManager.hideSoftInputFromWindow(
				activity.self.getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		activity.userName = activity.userNameEditText.getText().toString();
		activity.password = activity.passwordEditText.getText().toString();
		if ("".equals(activity.userName)) {
			MessageHelper.showMessage(activity.self, "请输入用户名");
		} else if ("".equals(activity.password)) {
			MessageHelper.showMessage(activity.self, "请输入密码");
		} else {
			SharedPreferences.Editor editor = activity.preferences.edit();
			// When remember is unchecked, autoLogin is set to false and the stored name and
			// password are replaced with empty strings; ischecked is written in both branches.
			if (activity.rememberChecked) {
				editor.putBoolean("autoLogin", true);
				editor.putString("userName", activity.userNameEditText
						.getText().toString());
				editor.putString("userPsw", activity.passwordEditText.getText()
						.toString());
				editor.putBoolean("ischecked", activity.rememberChecked);
			} else {
				editor.putBoolean("autoLogin", false);
				editor.putString("userName", "");
				editor.putString("userPsw", "");
				editor.putBoolean("ischecked", activity.rememberChecked);
			}
			// commit writes synchronously, so the preferences are updated before login starts.
			editor.commit();
			LoginActivity.login(activity);
		}
	}

}
