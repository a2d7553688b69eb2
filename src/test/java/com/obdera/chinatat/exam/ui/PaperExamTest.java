/*
 * Robolectric tests that walk the paper flow from the 试卷 tab: the list of papers, taking one in
 * ExamActivity, submitting to ResultActivity, and then continuing, retaking or reopening a
 * finished paper. The static helpers all follow one pattern: an action makes an activity request a
 * screen, next() takes that intent from the shadow, and the helpers build the new activity with it
 * so its extras arrive. openPapers returns the controller rather than the activity, so back() can
 * later replay the return lifecycle and the list shows what was written meanwhile.
 */
package com.obdera.chinatat.exam.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.chinacat.exam.R;
import com.obdera.chinatat.exam.AppStart;
import com.obdera.chinatat.exam.util.ExamDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PaperExamTest {

	@Before
	public void setUp() {
		// Each test starts from AppStart.freshBank(); the exact row counts asserted below, such as
		// one score row after one submit, depend on the state it leaves.
		AppStart.freshBank();
	}

	/** Opens the 试卷 tab from the app's main screen. */
	static ActivityController<PaperActivity> openPapers() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The intent behind the TS_PAPER tab spec is read and built directly, so PaperActivity
		// gets the extras the tab would give it.
		Intent tab = shadowOf(shadowOf(main.getTabHost()).getSpecByTag("TS_PAPER")).getContentAsIntent();
		return Robolectric.buildActivity(PaperActivity.class, tab).setup();
	}

	/** Returns to the 试卷 tab from the screens it opened. */
	static PaperActivity back(ActivityController<PaperActivity> papers) {
		// Replays pause, stop, restart, start and resume on the same PaperActivity, as when a
		// started screen closes; whatever it reloads in those callbacks runs again, so later
		// checks see scores and finished marks written while it was behind.
		return papers.pause().stop().restart().start().resume().get();
	}

	/** Starts the screen the activity asked for. */
	static Activity next(Activity activity) {
		// getNextStartedActivity removes the intent from the shadow's queue, so each request is
		// taken once; if nothing was started, start() gets null and fails on getComponent().
		return start(shadowOf(activity).getNextStartedActivity());
	}

	static Activity start(Intent next) {
		try {
			// The class comes from the intent's component name and the intent itself is passed in,
			// so the new activity sees its extras; setup() takes it through create, start and
			// resume.
			return Robolectric.buildActivity((Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	static ExamActivity openPaper(PaperActivity papers, int row) {
		ListView list = (ListView) papers.findViewById(R.id.listView_Paper);
		list.performItemClick(null, row, row);
		return (ExamActivity) next(papers);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static View row(Activity activity, int listId, int position) {
		ListView list = (ListView) activity.findViewById(listId);
		return list.getAdapter().getView(position, null, list);
	}

	/** Taps the option (a to d) of the question on screen. */
	static void tap(ExamActivity exam, char option) {
		ListView options = (ListView) exam.findViewById(R.id.question_opions_list);
		// Letters map to option rows by their offset from 'a': 'a' is 0, 'c' is 2, 'd' is 3. In an
		// exam each tap also records the answer and moves to the next question, as the index
		// checks show.
		options.performItemClick(null, option - 'a', option - 'a');
	}

	static int iconOf(Activity activity, int position) {
		ImageView icon = (ImageView) row(activity, R.id.question_opions_list, position).findViewById(R.id.iconImageview);
		return shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	/**
	 * Presses OK on the newest dialog, either the submit prompt or the completion prompt after the
	 * last answer; one must already be showing.
	 */
	static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** Waits for the submit thread and opens the result screen it starts. */
	static ResultActivity result(ExamActivity exam) {
		// peekNextStartedActivity leaves the intent queued, so next(exam) can still take it; if
		// until reports the condition never held, the test fails here instead of on a null intent.
		assertTrue(AppStart.until(() -> shadowOf(exam).peekNextStartedActivity() != null));
		return (ResultActivity) next(exam);
	}

	/** From the app's start, takes view 1, answers every question with the given letters and submits. */
	static ResultActivity submitPaper1(PaperActivity papers, String answers) {
		ExamActivity exam = openPaper(papers, 0);
		for (char c : answers.toCharArray())
			tap(exam, c);
		// No submit button is pressed: the letters must cover every question (six for paper 1) so
		// the completion dialog appears after the last tap for confirm() to accept.
		confirm();
		return result(exam);
	}

	static long count(String table) {
		return DatabaseUtils.queryNumEntries(ModelApplication.database, table);
	}

	@Test
	public void listsPapersNewestFirstAndSortDialogLabelsTheButton() {
		PaperActivity papers = openPapers().get();
		ListView list = (ListView) papers.findViewById(R.id.listView_Paper);
		// Two papers, newest first: 2012 in row 0, 2011 in row 1; an untaken paper shows 0分, 0分0秒
		// and no finished mark.
		assertEquals(2, list.getAdapter().getCount());
		View first = row(papers, R.id.listView_Paper, 0);
		assertEquals("2012年行政职业能力测验模拟卷", ((TextView) first.findViewById(R.id.txt_paper)).getText().toString());
		assertEquals("0分", ((TextView) first.findViewById(R.id.txt_Score)).getText().toString());
		assertEquals("0分0秒", ((TextView) first.findViewById(R.id.txt_Time)).getText().toString());
		assertEquals(View.GONE, first.findViewById(R.id.paper_finished).getVisibility());
		assertEquals("2011年行政职业能力测验模拟卷",
				((TextView) row(papers, R.id.listView_Paper, 1).findViewById(R.id.txt_paper)).getText().toString());

		Button sort = (Button) papers.findViewById(R.id.btn_sequence);
		sort.performClick();
		// Item 1 of the sort dialog opens a second dialog, so the latest dialog is fetched again,
		// and item 1 there sets the label to 北京; item 0 of the first dialog later restores 年份排序.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("北京", sort.getText().toString());
		sort.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("年份排序", sort.getText().toString());
	}

	@Test
	public void takingAPaperShowsQuestionsClockAndMoves() {
		ExamActivity exam = openPaper(openPapers().get(), 0);
		assertEquals(1, exam.getIntent().getIntExtra("paperViewID", 0));
		assertEquals("第一部分 言语理解", text(exam, R.id.titlebarTextView));
		assertEquals("词语填空", text(exam, R.id.secendTitleTextView));
		assertEquals("第1道 / 共6道", text(exam, R.id.textView_index));
		assertEquals("规定总时限：30分钟", text(exam, R.id.examTimeTextView));
		assertTrue(AppStart.until(() -> text(exam, R.id.userTimeTextView).equals("0分1秒")));

		// Tapping c answers question 1 and moves to 2; stepping back shows option index 2 selected
		// and index 0 normal.
		tap(exam, 'c');
		assertEquals("第2道 / 共6道", text(exam, R.id.textView_index));
		exam.findViewById(R.id.Button_LastQuestion).performClick();
		assertEquals("第1道 / 共6道", text(exam, R.id.textView_index));
		assertEquals(R.drawable.icon_selected, iconOf(exam, 2));
		assertEquals(R.drawable.icon_normal, iconOf(exam, 0));
		exam.findViewById(R.id.Button_NextQuestion).performClick();
		assertEquals("第2道 / 共6道", text(exam, R.id.textView_index));

		exam.findViewById(R.id.Button_QuickJump).performClick();
		// Item 1 of the quick-jump dialog lands on question 4, the first of the second part, whose
		// titles replace the first part's.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("第4道 / 共6道", text(exam, R.id.textView_index));
		assertEquals("第二部分 数量关系", text(exam, R.id.titlebarTextView));
		assertEquals("数字推理", text(exam, R.id.secendTitleTextView));

		// The favorite button toggles: the first press stores question 4 and toasts 收藏成功, the
		// second removes it and toasts 取消收藏.
		exam.findViewById(R.id.btn_favorite).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertTrue(ExamDao.isFavorite(ModelApplication.database, 4));
		exam.findViewById(R.id.btn_favorite).performClick();
		assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
		assertFalse(ExamDao.isFavorite(ModelApplication.database, 4));
	}

	/** From the 试卷 tab, answers paper 1 (a c c c: 3 points), submits and takes 继续考试. */
	static ExamActivity continuePaper1(PaperActivity papers) {
		// a, c, c, c answer questions 1 to 4 for 3 points (c on question 2 misses), leaving two
		// unanswered, which the submit prompt counts.
		ExamActivity exam = openPaper(papers, 0);
		for (char c : "accc".toCharArray())
			tap(exam, c);
		exam.findViewById(R.id.Button_SubmitExam).performClick();
		assertEquals("还有2道题没做，确定提交试卷？",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		confirm();
		ResultActivity result = result(exam);
		Button redo = (Button) result.findViewById(R.id.btn_redo);
		assertEquals("继续考试", redo.getText().toString());
		redo.performClick();
		ExamActivity again = (ExamActivity) next(result);
		// 继续考试 reopens ExamActivity with only the unanswered ids, 5 and 6, starting at question 5.
		assertEquals(new ArrayList<Integer>(Arrays.asList(5, 6)), again.getIntent().getSerializableExtra("questionIds"));
		assertEquals("第5道 / 共6道", text(again, R.id.textView_index));
		return again;
	}

	@Test
	public void leavingAContinuedExamSavesProgressAndReopeningResumes() {
		ActivityController<PaperActivity> papers = openPapers();
		ExamActivity exam = continuePaper1(papers.get());
		tap(exam, 'b');
		assertTrue(AppStart.until(() -> exam.sessionTime > 0));
		exam.findViewById(R.id.go_back_btn).performClick();
		assertTrue(exam.isFinishing());
		assertTrue(new File(exam.getFilesDir(), "1.txt").exists());
		// Leaving by the back button writes 1.txt in the files dir and a second score row beside
		// the submit's; the list then shows the 3 points so far.
		assertEquals(2, count("qz_member_paper_score"));
		PaperActivity list = back(papers);
		assertEquals("3分", ((TextView) row(list, R.id.listView_Paper, 0).findViewById(R.id.txt_Score)).getText().toString());

		long saved = DatabaseUtils.longForQuery(ModelApplication.database, "select sum(spendTime) from qz_member_paper_score", null);
		ExamActivity again = openPaper(list, 0);
		assertEquals("第6道 / 共6道", text(again, R.id.textView_index));
		// The clock resumes from the saved total: with 2 seconds saved over both rows it must
		// reach 0分3秒.
		assertTrue(AppStart.until(() -> text(again, R.id.userTimeTextView).equals("0分" + (saved + 1) + "秒")));
		again.findViewById(R.id.Button_LastQuestion).performClick();
		assertEquals("第5道 / 共6道", text(again, R.id.textView_index));
		assertEquals(R.drawable.icon_selected, iconOf(again, 1));
		again.onBackPressed();
		assertTrue(again.isFinishing());
		// System back saves too, adding a third score row, and the next open resumes where the
		// user left, now question 5.
		assertEquals(3, count("qz_member_paper_score"));
		assertEquals("第5道 / 共6道", text(openPaper(back(papers), 0), R.id.textView_index));
	}

	@Test
	public void submittingGradesWritesRowsAndOpensTheResult() {
		ActivityController<PaperActivity> papers = openPapers();
		ExamActivity exam = openPaper(papers.get(), 0);
		for (char c : "abdcad".toCharArray())
			tap(exam, c);
		// a b d c a d misses questions 3 and 5; after the sixth answer the completion dialog
		// appears without pressing submit.
		assertEquals("恭喜，您已做完这套试卷，快快交卷吧～",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		confirm();
		ResultActivity result = result(exam);
		assertEquals("4  ", text(result, R.id.scoreTextView));
		// One submit writes one score row, one answer row per question (6), four right rows, two
		// error rows and one done row.
		assertEquals(1, count("qz_member_paper_score"));
		assertEquals(6, count("qz_member_paper_question"));
		assertEquals(4, count("qz_member_question_right"));
		assertEquals(2, count("qz_member_question_error"));
		assertEquals(1, count("qz_member_paper_done"));

		View first = row(back(papers), R.id.listView_Paper, 0);
		assertEquals("4分", ((TextView) first.findViewById(R.id.txt_Score)).getText().toString());
		assertEquals(View.VISIBLE, first.findViewById(R.id.paper_finished).getVisibility());
	}

	@Test
	public void continuingReopensTheUnansweredQuestionsAndFinishesThePaper() {
		ActivityController<PaperActivity> papers = openPapers();
		ExamActivity again = continuePaper1(papers.get());
		tap(again, 'b');
		// b on question 5 is right and a on question 6 is wrong, so the total is 4: the 3 from the
		// first submit plus 1.
		tap(again, 'a');
		assertEquals("恭喜，您已做完这套试卷，快快交卷吧～",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		confirm();
		ResultActivity result = result(again);
		assertEquals("4", text(result, R.id.allScoreTextView));
		assertEquals("重考", ((Button) result.findViewById(R.id.btn_redo)).getText().toString());
		// Still six answer rows and one done row: the continued questions complete the same
		// attempt.
		assertEquals(6, count("qz_member_paper_question"));
		assertEquals(1, count("qz_member_paper_done"));

		PaperActivity list = back(papers);
		assertEquals(View.VISIBLE, row(list, R.id.listView_Paper, 0).findViewById(R.id.paper_finished).getVisibility());
		((ListView) list.findViewById(R.id.listView_Paper)).performItemClick(null, 0, 0);
		assertEquals(PaperResultActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void cancellingTheLastDialogBeforeTheMaterialStaysOnTheLastQuestion() {
		ExamActivity exam = openPaper(openPapers().get(), 1);
		// Paper 2 has seven questions, yet six taps already raise the completion dialog; after
		// cancelling, the screen is on question 6, id 13, and the previous button reaches question
		// 5.
		for (char c : "bbbcad".toCharArray())
			tap(exam, c);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("恭喜，您已做完这套试卷，快快交卷吧～", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		exam.findViewById(R.id.btn_favorite).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertTrue(ExamDao.isFavorite(ModelApplication.database, 13));
		exam.findViewById(R.id.Button_LastQuestion).performClick();
		assertEquals("第5道 / 共7道", text(exam, R.id.textView_index));
	}

	@Test
	public void retakingStartsFresh() {
		ActivityController<PaperActivity> papers = openPapers();
		ResultActivity result = submitPaper1(papers.get(), "abccbd");
		Button redo = (Button) result.findViewById(R.id.btn_redo);
		assertEquals("重考", redo.getText().toString());
		redo.performClick();
		// Pressing 重考 clears the done, score and answer rows before the new exam opens.
		assertEquals(0, count("qz_member_paper_done") + count("qz_member_paper_score") + count("qz_member_paper_question"));
		ExamActivity exam = (ExamActivity) next(result);
		assertEquals("第1道 / 共6道", text(exam, R.id.textView_index));
		// b b c c b d differs from the first run only on question 1, where a is right (as in
		// continuePaper1), so it scores 5.
		for (char c : "bbccbd".toCharArray())
			tap(exam, c);
		confirm();
		assertEquals("5  ", text(result(exam), R.id.scoreTextView));

		PaperActivity list = back(papers);
		((ListView) list.findViewById(R.id.listView_Paper)).performItemClick(null, 0, 0);
		PaperResultActivity done = (PaperResultActivity) next(list);
		done.findViewById(R.id.btn_redo).performClick();
		ExamActivity fresh = (ExamActivity) next(done);
		assertEquals("第1道 / 共6道", text(fresh, R.id.textView_index));
		tap(fresh, 'a');
		assertEquals("第2道 / 共6道", text(fresh, R.id.textView_index));
	}
}
