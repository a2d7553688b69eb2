/*
 * Robolectric tests of login, registration and logout reached from the fourth row of the 更多 tab
 * (MoreActivity), talking to StubServer. setUp resets the bank and the server's accounts and
 * sessions, seeds account tester, sets Wi-Fi and builds MoreActivity from MainActivity's TS_MORE
 * tab intent. Helpers open LoginActivity or RegisterActivity from started intents, type with focus
 * set as a user would, click and capture the latest toast, and stop and restart MoreActivity
 * around each child screen. Tests check validation toasts, server accounts and sessions, the app's
 * login state and the row's 登录 or 注销登录 title.
 */
package com.obdera.chinatat.exam.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.chinacat.exam.R;
import com.obdera.chinatat.exam.AppStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private ActivityController<MoreActivity> moreController;
	private MoreActivity more;
	private Intent registerIntent;

	@Before
	public void setUp() {
		AppStart.freshBank();
		StubServer.start();
		StubServer.accounts.clear();
		StubServer.sessions.clear();
		// tester is stored with password pass1234; the tests only read the first array element.
		StubServer.accounts.put("tester", new String[] { "pass1234", "999" });
		AppStart.network(ConnectivityManager.TYPE_WIFI);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// MoreActivity is built from the intent the TS_MORE tab would start.
		Intent tab = shadowOf(shadowOf(main.getTabHost()).getSpecByTag("TS_MORE")).getContentAsIntent();
		moreController = Robolectric.buildActivity(MoreActivity.class, tab).setup();
		more = moreController.get();
	}

	private ListView rows() {
		ListView list = (ListView) more.findViewById(R.id.ListView_More);
		// populateItems makes the list create its child views so getChildAt returns rows.
		shadowOf(list).populateItems();
		return list;
	}

	private String row3() {
		return ((TextView) rows().getChildAt(3).findViewById(R.id.TextView_MoreItemTitle)).getText().toString();
	}

	/** Clicks the fourth row of 更多 and opens the screen it starts; the tab stops while it shows. */
	private Activity clickRow3() {
		shadowOf(rows()).performItemClick(3);
		// A click that starts no screen, such as logout while logged in, returns null.
		Intent next = shadowOf(more).getNextStartedActivity();
		if (next == null)
			return null;
		// MoreActivity is paused and stopped while Login shows, and backToMore restarts and
		// resumes it as on returning.
		moreController.pause().stop();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		// the first field has the focus when the screen opens (Robolectric's getCurrentFocus is set by hand)
		shadowOf(login).setCurrentFocus(login.userNameEditText);
		return login;
	}

	private void backToMore() {
		moreController.restart().resume();
	}

	private static void type(Activity a, int id, String text) {
		EditText field = (EditText) a.findViewById(id);
		// Focus moves to the field first, as it would when a user types into it.
		shadowOf(a).setCurrentFocus(field);
		field.setText(text);
	}

	private static String click(Activity a, int id) {
		// Resetting toasts makes the return value this click's toast, or null if none was shown
		// synchronously.
		ShadowToast.reset();
		a.findViewById(id).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	private LoginActivity login(String name, String psw, boolean remember) {
		LoginActivity login = (LoginActivity) clickRow3();
		type(login, R.id.userNameEditText, name);
		type(login, R.id.pswEditText, psw);
		((CheckBox) login.findViewById(R.id.storageCheckBox)).setChecked(remember);
		click(login, R.id.submitButton);
		// Login replies asynchronously, so this waits for the result toast before returning.
		assertTrue(AppStart.until(() -> ShadowToast.getTextOfLatestToast() != null));
		return login;
	}

	private RegisterActivity openRegister(LoginActivity login) {
		login.findViewById(R.id.registerButton).performClick();
		// The started intent is kept so Register's result can later be delivered to the login
		// screen.
		registerIntent = shadowOf(login).getNextStartedActivity();
		return Robolectric.buildActivity(RegisterActivity.class, registerIntent).setup().get();
	}

	private String register(RegisterActivity reg, String name, String psw, String psw2) {
		type(reg, R.id.userNameEditText, name);
		type(reg, R.id.pswEditText, psw);
		type(reg, R.id.pswConfirmEditText, psw2);
		return click(reg, R.id.submitButton);
	}

	@Test
	public void registerChecksEachFieldThenRegistersAndLogsIn() {
		LoginActivity login = (LoginActivity) clickRow3();
		RegisterActivity reg = openRegister(login);
		CheckBox agree = (CheckBox) reg.findViewById(R.id.agreementCheckBox);
		// The agreement is checked first: with valid fields but no agreement, nothing else is
		// tried.
		assertEquals("请勾选同意网校服务条款", register(reg, "newuser", "abcd12", "abcd12"));
		agree.performClick();
		// Checking the box shows the terms dialog; its positive button closes it and leaves the
		// box checked.
		AlertDialog terms = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(terms.isShowing());
		terms.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(terms.isShowing());
		assertTrue(agree.isChecked());
		// Then each field is validated in order, and every case here changes one field of an
		// otherwise valid set.
		assertEquals("请输入用户名", register(reg, "", "abcd12", "abcd12"));
		assertEquals("用户名非法", register(reg, "ab", "abcd12", "abcd12"));
		assertEquals("请输入密码", register(reg, "newuser", "", "abcd12"));
		assertEquals("请再次输入密码", register(reg, "newuser", "abcd12", ""));
		assertEquals("密码不一致", register(reg, "newuser", "abcd12", "abcd13"));
		assertEquals("密码非法", register(reg, "newuser", "ab_1", "ab_1"));

		// Registering an existing name shows login_error_exist, keeps the screen open and leaves
		// tester's password unchanged.
		register(reg, "tester", "other1", "other1");
		assertTrue(AppStart.until(() -> reg.getString(R.string.login_error_exist).equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(reg.isFinishing());
		assertEquals("pass1234", StubServer.accounts.get("tester")[0]);

		register(reg, "newuser", "abcd12", "abcd12");
		// A new name finishes the screen, stores the account and logs in, so the app's sid is a
		// live server session.
		assertTrue(AppStart.until(() -> reg.isFinishing()));
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertEquals("abcd12", StubServer.accounts.get("newuser")[0]);
		assertTrue(StubServer.sessions.containsKey(more.app.getSid()));
		// Passing Register's result code to Login finishes Login as well.
		shadowOf(login).receiveResult(registerIntent, shadowOf(reg).getResultCode(), null);
		assertTrue(login.isFinishing());
		backToMore();
		assertEquals("注销登录", row3());
	}

	@Test
	public void loginChecksFieldsRejectsWrongPasswordAndRemembersFields() {
		LoginActivity login = (LoginActivity) clickRow3();
		// An empty name, then an empty password, are rejected before anything is sent.
		assertEquals("请输入用户名", click(login, R.id.submitButton));
		type(login, R.id.userNameEditText, "tester");
		assertEquals("请输入密码", click(login, R.id.submitButton));
		login.findViewById(R.id.backButton).performClick();
		backToMore();

		// A wrong password reports 登录失败 and leaves the screen open, the progress dialog closed and
		// the app logged out.
		login = login("tester", "wrong1", false);
		assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
		assertFalse(login.progressDialog.isShowing());
		assertFalse(login.isFinishing());
		assertFalse(more.app.isLoggedIn());
		login.findViewById(R.id.backButton).performClick();
		backToMore();

		// With the remember box checked, success finishes the screen and the server maps the app's
		// sid to tester.
		login = login("tester", "pass1234", true);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(login.isFinishing());
		assertTrue(more.app.isLoggedIn());
		assertEquals("tester", StubServer.sessions.get(more.app.getSid()));
		backToMore();
		assertEquals("注销登录", row3());

		ShadowToast.reset();
		// Clicking the row while logged in logs out without opening a screen; the title turns back
		// to 登录 once the reply arrives.
		clickRow3();
		assertTrue(AppStart.until(() -> "登录".equals(row3())));
		login = (LoginActivity) clickRow3();
		// The remembered name, password and checkbox state are restored in the reopened login
		// screen.
		assertEquals("tester", login.userNameEditText.getText().toString());
		assertEquals("pass1234", login.passwordEditText.getText().toString());
		assertTrue(((CheckBox) login.findViewById(R.id.storageCheckBox)).isChecked());
	}

	@Test
	public void logoutEndsTheSessionOfTheLogin() {
		login("tester", "pass1234", false);
		backToMore();
		String sid = more.app.getSid();
		ShadowToast.reset();
		// Logging out opens no screen, reports 注销成功, removes the server session and flips the row
		// back to 登录.
		assertNull(clickRow3());
		assertTrue(AppStart.until(() -> ShadowToast.getTextOfLatestToast() != null));
		assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
		assertFalse(StubServer.sessions.containsKey(sid));
		assertFalse(more.app.isLoggedIn());
		assertEquals("登录", row3());
	}

	@Test
	public void offlineNothingIsSent() {
		// With no active network, login and register both show network_warning and send nothing.
		AppStart.network(-1);
		String warning = more.getString(R.string.network_warning);
		LoginActivity login = (LoginActivity) clickRow3();
		type(login, R.id.userNameEditText, "tester");
		type(login, R.id.pswEditText, "pass1234");
		assertEquals(warning, click(login, R.id.submitButton));
		assertTrue(StubServer.sessions.isEmpty());

		RegisterActivity reg = openRegister(login);
		((CheckBox) reg.findViewById(R.id.agreementCheckBox)).setChecked(true);
		assertEquals(warning, register(reg, "newuser", "abcd12", "abcd12"));
		// Only the seeded tester account exists.
		assertEquals(1, StubServer.accounts.size());

		AppStart.network(ConnectivityManager.TYPE_WIFI);
		login("tester", "pass1234", false);
		backToMore();
		// An offline logout shows the warning and changes nothing: the server session stays and
		// the row still reads 注销登录.
		AppStart.network(-1);
		ShadowToast.reset();
		assertNull(clickRow3());
		assertEquals(warning, ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(StubServer.sessions.containsKey(more.app.getSid()));
		assertEquals("注销登录", row3());
	}
}
