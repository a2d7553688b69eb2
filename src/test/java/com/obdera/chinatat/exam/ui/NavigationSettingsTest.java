/*
 * Walks the app's navigation and settings screens over a fresh bank. MainActivity is kept through
 * its ActivityController so its lifecycle can be replayed. tab builds a tab's activity from the
 * intent its TabHost spec holds, and next and moreRow follow the activity a screen starts,
 * asserting its class before building it. Tests that reach the network go through AppStart.network
 * for the connection type and StubServer for the site, then poll with AppStart.until for toasts
 * posted from background work.
 */
package com.obdera.chinatat.exam.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.chinacat.exam.R;
import com.obdera.chinatat.exam.AppStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NavigationSettingsTest {

	ActivityController<MainActivity> screen;
	MainActivity main;

	@Before
	public void setUp() {
		AppStart.freshBank();
		screen = Robolectric.buildActivity(MainActivity.class).setup();
		main = screen.get();
	}

	/** Opens the tab with this tag as the TabHost joins it. */
	Activity tab(String tag, Class<? extends Activity> screen) {
		Intent content = shadowOf(shadowOf(main.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
		return Robolectric.buildActivity(screen, content).setup().get();
	}

	static Activity next(Activity from, Class<? extends Activity> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// Comparing the class name before building fails with a clear message when the wrong
		// screen was started.
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	static Activity moreRow(MoreActivity more, int row, Class<? extends Activity> expected) {
		ListView list = (ListView) more.findViewById(R.id.ListView_More);
		shadowOf(list).performItemClick(row);
		return next(more, expected);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void radioButtonsSwitchTabAndTitle() {
		// The three arrays are parallel. radio_button0 comes last so that switching back to the
		// catalog from another tab is also checked.
		int[] buttons = { R.id.radio_button1, R.id.radio_button2, R.id.radio_button3, R.id.radio_button0 };
		String[] tags = { "TS_PAPER", "TS_FAVORITE", "TS_MORE", "TS_CATALOG" };
		int[] titles = { R.string.main_paper, R.string.main_my_favorite, R.string.more, R.string.main_catalog };
		TextView title = (TextView) main.findViewById(R.id.titlebarTextView);
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			assertEquals(tags[i], main.getTabHost().getCurrentTabTag());
			assertEquals(main.getString(titles[i]), title.getText().toString());
		}
	}

	@Test
	public void mainAndPapersTakeEachBroadcastOnceAfterComingBackAndReleaseTheirReceivers() {
		// A full stop-and-restart cycle re-runs the receiver registration. The broadcast must
		// still produce exactly one toast, not one per registration.
		screen.pause().stop().restart().start().resume();
		ShadowToast.reset();
		main.sendBroadcast(new Intent("updatePaper").putExtra("cmd", 1));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowToast.shownToastCount());
		Intent papers = shadowOf(shadowOf(main.getTabHost()).getSpecByTag("TS_PAPER")).getContentAsIntent();
		// The paper tab is created and destroyed, then main is destroyed. After that, no
		// registered receiver may belong to either of them.
		Robolectric.buildActivity(PaperActivity.class, papers).setup().destroy();
		screen.pause().stop().destroy();
		for (ShadowApplication.Wrapper receiver : shadowOf(main.getApplication()).getRegisteredReceivers())
			assertTrue(receiver.getContext() != main && !(receiver.getContext() instanceof PaperActivity));
	}

	@Test
	public void tabScreenMenuOpensScreensAndExits() {
		Activity catalog = tab("TS_CATALOG", CatalogActivity.class);
		Menu menu = new RoboMenu(catalog);
		// onCreateOptionsMenu fills the RoboMenu. Items 0 to 3 each open a screen and item 4
		// finishes the activity.
		assertTrue(catalog.onCreateOptionsMenu(menu));
		String[] titles = { "设置", "关于", "意见反馈", "帮助" };
		Class[] screens = { SettingActivity.class, AboutActivity.class, FeedbackActivity.class, ExplanationActivity.class };
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], menu.getItem(i).getTitle().toString());
			catalog.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(i));
			assertEquals(screens[i].getName(), shadowOf(catalog).getNextStartedActivity().getComponent().getClassName());
		}
		assertEquals("退出", menu.getItem(4).getTitle().toString());
		catalog.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(4));
		assertTrue(catalog.isFinishing());
	}

	@Test
	public void backTwiceWithinThreeSecondsExits() {
		Activity more = tab("TS_MORE", MoreActivity.class);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press only shows a toast.
		more.dispatchKeyEvent(back);
		assertEquals("再按一次退出程序", toast());
		assertFalse(more.isFinishing());
		ShadowToast.reset();
		// At 3.1 s the three-second window has passed. Loopers on the thread named doTask are
		// idled too, so that work posted there runs; the next press then counts as a first press
		// again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		for (Looper looper : ShadowLooper.getAllLoopers())
			if (looper.getThread().getName().equals("doTask"))
				shadowOf(looper).idle();
		more.dispatchKeyEvent(back);
		assertEquals("再按一次退出程序", toast());
		assertFalse(more.isFinishing());
		// Two seconds later is still within the window, so this third press exits.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		more.dispatchKeyEvent(back);
		assertTrue(more.isFinishing());
	}

	@Test
	public void moreRowsOpenSettingFeedbackAboutLogin() {
		MoreActivity more = (MoreActivity) tab("TS_MORE", MoreActivity.class);
		moreRow(more, 0, SettingActivity.class);
		moreRow(more, 1, FeedbackActivity.class);
		moreRow(more, 2, AboutActivity.class);
		moreRow(more, 3, LoginActivity.class);
	}

	@Test
	public void settingsAreStoredReadByTheirScreensAndShownOnReopen() {
		MoreActivity more = (MoreActivity) tab("TS_MORE", MoreActivity.class);
		Activity setting = moreRow(more, 0, SettingActivity.class);
		// Three settings are changed: small text size, the Wi-Fi checkbox (which starts checked)
		// and remember password.
		setting.findViewById(R.id.setting_textSize_small).performClick();
		setting.findViewById(R.id.use_wifi_checkbox).performClick();
		setting.findViewById(R.id.remember_psw).performClick();

		Intent questions = new Intent(main, QuestionActivity.class);
		questions.putExtra("questionIds", new ArrayList<Integer>(Arrays.asList(1, 2)));
		questions.putExtra("titleName", "词语填空");
		QuestionActivity question = Robolectric.buildActivity(QuestionActivity.class, questions).setup().get();
		// With the small text size chosen, the question screen's topic text is drawn at 13.
		assertEquals(13f, ((TextView) question.findViewById(R.id.questionTopicTextView)).getTextSize(), 0.01f);

		// Wi-Fi-only is now off, so on mobile data the update button brings up a dialog rather
		// than the refusal toast.
		AppStart.network(ConnectivityManager.TYPE_MOBILE);
		main.findViewById(R.id.updateButton).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertEquals("更新题库", shadowOf(dialog).getTitle().toString());

		Activity login = moreRow(more, 3, LoginActivity.class);
		// The login screen's remember checkbox follows the stored setting.
		assertTrue(((CheckBox) login.findViewById(R.id.storageCheckBox)).isChecked());

		Activity again = moreRow(more, 0, SettingActivity.class);
		// Reopening the settings screen shows all three stored values.
		assertEquals(R.id.setting_textSize_small, ((RadioGroup) again.findViewById(R.id.setting_textSize)).getCheckedRadioButtonId());
		assertFalse(((CheckBox) again.findViewById(R.id.use_wifi_checkbox)).isChecked());
		assertTrue(((CheckBox) again.findViewById(R.id.remember_psw)).isChecked());
	}

	@Test
	public void areaDialogListsTheSavedLocationsStrategies() {
		Activity setting = moreRow((MoreActivity) tab("TS_MORE", MoreActivity.class), 0, SettingActivity.class);
		setting.findViewById(R.id.area_location).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		// The area dialog lists exactly the two saved locations, in stored order.
		assertEquals(2, dialog.getListView().getAdapter().getCount());
		assertEquals("国家", dialog.getListView().getAdapter().getItem(0).toString());
		assertEquals("北京", dialog.getListView().getAdapter().getItem(1).toString());
	}

	@Test
	public void aboutShowsVersionChecksUpdateAndOpensFeedback() {
		Activity about = moreRow((MoreActivity) tab("TS_MORE", MoreActivity.class), 2, AboutActivity.class);
		assertEquals("V 1.0", ((TextView) about.findViewById(R.id.version_name)).getText().toString());
		// Tapping the app image neither opens a screen nor finishes this one.
		about.findViewById(R.id.app_image).performClick();
		assertNull(shadowOf(about).getNextStartedActivity());
		assertFalse(about.isFinishing());

		AppStart.network(-1);
		// When offline, the version check stops at the network warning. On Wi-Fi it contacts the
		// site, and the test polls for the up-to-date toast.
		about.findViewById(R.id.btn_checkVersion).performClick();
		assertEquals(about.getString(R.string.network_warning), toast());
		AppStart.network(ConnectivityManager.TYPE_WIFI);
		about.findViewById(R.id.btn_checkVersion).performClick();
		assertTrue(AppStart.until(() -> "您当前已是最新版本".equals(toast())));

		about.findViewById(R.id.btn_feedback).performClick();
		next(about, FeedbackActivity.class);
	}

	@Test
	public void feedbackCountsSendsAndClosesOrStaysWhenServerIsDown() {
		StubServer.start();
		// The stub's recorded feedback is cleared so that a later assertion can check for
		// emptiness.
		StubServer.feedback.clear();
		Activity feedback = moreRow((MoreActivity) tab("TS_MORE", MoreActivity.class), 1, FeedbackActivity.class);
		TextView count = (TextView) feedback.findViewById(R.id.tvCmtLabel);
		EditText text = (EditText) feedback.findViewById(R.id.feedbackMessageEditText);
		// The counter starts at 200 characters; four typed characters leave 196.
		assertEquals("剩余字数：200", count.getText().toString());
		feedback.findViewById(R.id.feedbackConfirmButton).performClick();
		assertEquals("请输入意见反馈后，再提交", toast());

		StubServer.stop();
		text.setText("题目太少");
		assertEquals("剩余字数：196", count.getText().toString());
		feedback.findViewById(R.id.feedbackConfirmButton).performClick();
		// With the server down, a failure toast shows, the screen stays open and nothing is
		// recorded.
		assertTrue(AppStart.until(() -> "反馈失败，请重试".equals(toast())));
		assertFalse(feedback.isFinishing());
		assertTrue(StubServer.feedback.isEmpty());

		StubServer.start();
		// The same text is resent after the stub restarts; success closes the screen and records
		// the text.
		feedback.findViewById(R.id.feedbackConfirmButton).performClick();
		assertTrue(AppStart.until(() -> "反馈成功".equals(toast())));
		assertTrue(feedback.isFinishing());
		assertEquals("题目太少", StubServer.feedback.get(0).get("text"));
		StubServer.stop();
	}

	static void swipe(Activity activity, float fromX, float toX) {
		// Emits down, move and up events 10 ms apart along y = 200, all based on a single uptime
		// value, with the move halfway between the two x positions.
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 200, 0));
	}

	@Test
	public void helpFlipsThreePagesThenOpensMain() {
		Activity catalog = tab("TS_CATALOG", CatalogActivity.class);
		shadowOf(catalog).clickMenuItem(R.id.help);
		Activity help = next(catalog, ExplanationActivity.class);
		ViewFlipper flipper = (ViewFlipper) help.findViewById(R.id.view_flipper);
		// Swiping right to left (300 to 50) pages forward with a translate animation, and swiping
		// left to right pages back.
		swipe(help, 300, 50);
		assertEquals(1, flipper.getDisplayedChild());
		assertTrue(flipper.getInAnimation() instanceof TranslateAnimation);
		swipe(help, 50, 300);
		assertEquals(0, flipper.getDisplayedChild());
		swipe(help, 300, 50);
		swipe(help, 300, 50);
		assertEquals(2, flipper.getDisplayedChild());
		// The last page opens nothing until a further forward swipe, which starts MainActivity and
		// finishes the help screen.
		assertNull(shadowOf(help).getNextStartedActivity());
		swipe(help, 300, 50);
		next(help, MainActivity.class);
		assertTrue(help.isFinishing());
	}
}
