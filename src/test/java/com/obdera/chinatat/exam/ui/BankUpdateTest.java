/*
 * Runs the question-bank update end to end against StubServer, starting from the fresh bank that
 * AppStart.freshBank sets up. setUp forces Wi-Fi with the Wi-Fi-only setting on, then builds the
 * main screen and the catalog and paper tabs so their lists can be read before and after an
 * update. A click on the update button only queues New_UpdateService; runUpdate builds and starts
 * that service by hand, then polls until the button is clickable again, which marks the end of the
 * run. rows and chapterNames read the database and the catalog tree, so each test can compare the
 * bank across a full update, a refusal, or a network drop partway through.
 */
package com.obdera.chinatat.exam.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.chinacat.exam.R;
import com.obdera.chinatat.exam.AppStart;
import com.obdera.chinatat.exam.common.New_UpdateService;
import com.obdera.chinatat.exam.common.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BankUpdateTest {

	private Application app;
	private MainActivity main;
	private CatalogActivity catalogTab;
	private ExpandableListView chapters;
	private PaperActivity paperTab;
	private ListView papers;

	@Before
	public void setUp() {
		// The stub must be up before anything touches the network. The drop test stops it and
		// starts it again as its last step, so the stub is running at the end of every test.
		StubServer.start();
		AppStart.freshBank();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app = RuntimeEnvironment.getApplication();
		Settings.getInstance();
		// With Wi-Fi-only on and the connection set to Wi-Fi, a click starts the service directly,
		// with no mobile-data dialog and no refusal toast.
		Settings.setOnlyUseWifi(true);
		AppStart.network(ConnectivityManager.TYPE_WIFI);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Each tab is built from the intent its TabHost spec holds, so it opens with the same
		// extras it gets inside the app.
		catalogTab = Robolectric.buildActivity(CatalogActivity.class, tab("TS_CATALOG")).setup().get();
		chapters = (ExpandableListView) catalogTab.findViewById(R.id.catalog_tree_list);
		paperTab = Robolectric.buildActivity(PaperActivity.class, tab("TS_PAPER")).setup().get();
		papers = (ListView) paperTab.findViewById(R.id.listView_Paper);
	}

	@Test
	public void onWifiTheUpdateImportsTheSiteAndTheTabsShowItThenASecondFindsNothing() {
		// These are the fresh bank's counts, in the table order rows() queries.
		assertEquals(Arrays.asList("13", "52", "13", "2", "13", "2", "5"), rows());
		assertEquals(Arrays.asList("言语理解", "数量关系", "资料分析"), chapterNames());
		assertEquals(2, papers.getAdapter().getCount());

		// Before any work runs, the click shows a warning toast, relabels the button and makes it
		// unclickable. The service is queued here but not yet run.
		main.updateButton.performClick();
		assertEquals("题库更新可能需要较长时间，请保持网络连接畅通", ShadowToast.getTextOfLatestToast());
		assertEquals("正在更新...", main.updateButton.getText().toString());
		assertFalse(main.updateButton.isClickable());
		AlertDialog done = runUpdate();
		assertEquals("题库已更新到最新\n(试卷更新：2套，试题更新：4道  )", shadowOf(done).getMessage().toString());
		assertEquals("更新题库", main.updateButton.getText().toString());
		// The counts grew by 4 questions (13 to 17), 16 options (52 to 68), 4 paper links, 2 paper
		// views, 4 chapter links, 1 strategy and 1 sub-chapter. These match the 2 papers and 4
		// questions the dialog reports.
		assertEquals(Arrays.asList("17", "68", "17", "4", "17", "3", "6"), rows());
		assertEquals(Arrays.asList("言语理解", "数量关系", "资料分析", "常识判断"), chapterNames());
		// The imported paper is now listed first.
		assertEquals("2026年常识判断模拟卷", ((TextView) papers.getAdapter().getView(0, null, papers)
				.findViewById(R.id.txt_paper)).getText().toString());
		// the image is queued for the file the question's content points at
		String url = "http://member.examapp.example/images/q1003.gif";
		// The download id is stored in the downLoadList preferences under the image URL, and the
		// shadowed DownloadManager hands back the request queued under that id. The default of -1
		// means an unrecorded URL finds no request.
		long id = app.getSharedPreferences("downLoadList", Context.MODE_PRIVATE).getLong(url, -1);
		DownloadManager.Request request = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(id);
		assertEquals(url, shadowOf(request).getUri().toString());
		// The request's destination path must appear inside question 1003's stored content, so the
		// question text refers to the file being downloaded.
		assertTrue(one("select content from qz_question where _id = 1003").contains(shadowOf(request).getDestination().getPath()));
		// the new chapter can be practised and the new paper taken
		chapters.performItemClick(null, 3, 3);
		// Flat position 3 expands the new fourth chapter. Flat position 5 is then its second child
		// row, which comes after the chapter-wide practice row.
		chapters.performItemClick(null, 5, 0);
		Intent practice = shadowOf(catalogTab).getNextStartedActivity();
		assertEquals(QuestionActivity.class.getName(), practice.getComponent().getClassName());
		assertEquals("科技常识", practice.getStringExtra("titleName"));
		// The new category and the new paper both hold questions 1000 to 1003, in that order.
		assertEquals(Arrays.asList(1000, 1001, 1002, 1003), practice.getIntegerArrayListExtra("questionIds"));
		shadowOf(papers).performItemClick(0);
		Intent exam = shadowOf(paperTab).getNextStartedActivity();
		assertEquals(ExamActivity.class.getName(), exam.getComponent().getClassName());
		assertEquals(Arrays.asList(1000, 1001, 1002, 1003), exam.getIntegerArrayListExtra("questionIds"));
		// The success dialog is closed before the second click so that the next dialog read is a
		// new one.
		press(done, AlertDialog.BUTTON_POSITIVE);

		// A second update against the same site imports nothing: the dialog reports zero of each
		// and every count stays at its post-update value.
		main.updateButton.performClick();
		done = runUpdate();
		assertEquals("题库已更新到最新\n(试卷更新：0套，试题更新：0道  )", shadowOf(done).getMessage().toString());
		assertEquals(Arrays.asList("17", "68", "17", "4", "17", "3", "6"), rows());
	}

	@Test
	public void offlineOrWifiOnlyRefusesAndOnMobileTheDialogAsks() {
		// A network type of -1 means no connection, so the click stops at a toast.
		AppStart.network(-1);
		main.updateButton.performClick();
		assertEquals("网络连接错误，请检查网络", ShadowToast.getTextOfLatestToast());
		// On mobile data with Wi-Fi-only still on, the click is refused by toast and no service is
		// queued.
		AppStart.network(ConnectivityManager.TYPE_MOBILE);
		main.updateButton.performClick();
		assertEquals("您设置的仅在wifi下更新题库，请连接wifi后再试", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedService());

		// With the setting off, mobile data brings up a confirmation dialog. Its positive button
		// cancels and its negative button continues.
		Settings.setOnlyUseWifi(false);
		main.updateButton.performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您正在使用移动数据网络，更新题库会产生流量费用。\n\n建议使用wifi网络。", shadowOf(ask).getMessage().toString());
		assertEquals("取消更新", ask.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		// Cancelling queues no service and restores the button's idle label.
		press(ask, AlertDialog.BUTTON_POSITIVE);
		assertNull(shadowOf(app).getNextStartedService());
		assertEquals("更新题库", main.updateButton.getText().toString());

		main.updateButton.performClick();
		ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("继续更新", ask.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		press(ask, AlertDialog.BUTTON_NEGATIVE);
		assertEquals("正在更新...", main.updateButton.getText().toString());
		// Continuing relabels the button and queues New_UpdateService.
		assertEquals(New_UpdateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void aNetworkDropDuringTheUpdateFailsItStopsTheServiceAndTheWorkerEnds() {
		main.updateButton.performClick();
		// the network goes: the site is out of reach and the system tells of the change
		StubServer.stop();
		// The stub is stopped before the service starts, so every request the service makes fails.
		// The -1 network type plus the connectivity broadcast below stand for the system reporting
		// that the connection went down.
		AppStart.network(-1);
		Intent started = shadowOf(app).getNextStartedService();
		Robolectric.buildService(New_UpdateService.class, started).create().startCommand(0, 1);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// AppStart.until polls until some dialog exists; the first one to appear is the failure
		// dialog.
		assertTrue(AppStart.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("更新失败", shadowOf(failed).getTitle().toString());
		assertEquals("网络中断，请连接后再尝试", shadowOf(failed).getMessage().toString());
		assertEquals("更新题库", main.updateButton.getText().toString());
		assertTrue(main.updateButton.isClickable());
		// Besides the dialog, the failure gives the button back and stops the service.
		assertEquals(New_UpdateService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// the worker finds nothing to fetch and ends; no success dialog follows the failure
		assertTrue(AppStart.until(() -> {
			// A broadcast whose schedule extra is 100 is taken as the end of the worker thread.
			// Waiting for it and then idling the main looper ensures that any dialog the worker
			// posted at its end would already be showing.
			for (Intent sent : shadowOf(app).getBroadcastIntents())
				if (sent.getIntExtra("schedule", 0) == 100)
					return true;
			return false;
		}));
		shadowOf(Looper.getMainLooper()).idle();
		// The failure dialog is still the latest and still showing, and the counts equal the fresh
		// bank's, so nothing was imported.
		assertTrue(failed == ShadowAlertDialog.getLatestAlertDialog() && failed.isShowing());
		assertEquals(Arrays.asList("13", "52", "13", "2", "13", "2", "5"), rows());
		press(failed, AlertDialog.BUTTON_POSITIVE);
		assertFalse(failed.isShowing());
		StubServer.start();
	}

	/** Runs the service the click started; returns the dialog that ends the update. */
	private AlertDialog runUpdate() {
		// getNextStartedService removes the intent it returns from the queue, so each click must
		// be matched by exactly one runUpdate before the next click.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(New_UpdateService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(New_UpdateService.class, started).create().startCommand(0, 1);
		// The button turns clickable again only once the update has ended, so the latest dialog at
		// that point is the one that closes the run.
		assertTrue(AppStart.until(() -> main.updateButton.isClickable()));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void press(AlertDialog dialog, int button) {
		// Idling the main looper after the click lets the button's handler and the dismissal run
		// before the next assertion.
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent tab(String tag) {
		return shadowOf(shadowOf(main.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
	}

	/** questions, options, paper links, paper views, chapter links, paper strategies, sub-chapters */
	private List<String> rows() {
		// One count per table, kept as strings in a fixed order so a whole snapshot compares with
		// a single assertEquals.
		List<String> counts = new ArrayList<String>();
		for (String table : new String[] { "qz_question", "qz_question_option", "qz_paper_question", "qz_paper_view", "phone_re_question_type",
				"phone_re_paper_strategy", "phone_question_type" })
			counts.add(one("select count(*) from " + table));
		return counts;
	}

	private String one(String sql) {
		// Returns the first row's first column. count(*) always yields a row, and question 1003
		// exists once the update has run.
		Cursor cursor = ModelApplication.database.rawQuery(sql, null);
		cursor.moveToFirst();
		String value = cursor.getString(0);
		cursor.close();
		return value;
	}

	private List<String> chapterNames() {
		List<String> names = new ArrayList<String>();
		// Group views come straight from the adapter, so the names reflect the current data even
		// for rows that have not been laid out.
		for (int i = 0; i < chapters.getExpandableListAdapter().getGroupCount(); i++)
			names.add(((TextView) chapters.getExpandableListAdapter().getGroupView(i, false, null, chapters)
					.findViewById(R.id.txt_group_title)).getText().toString());
		return names;
	}
}
