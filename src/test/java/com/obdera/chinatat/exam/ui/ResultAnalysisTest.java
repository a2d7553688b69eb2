/*
 * Robolectric tests of what follows a submit: the result figures, the grid leading to analysis and
 * to wrong-question review, the per-part catalogs, the answer review screen and the finished
 * paper's cumulative screen. setUp resets the bank, opens the 试卷 tab and submits paper 1 with a b
 * d c a d, so every test begins on that ResultActivity with questions 3 and 5 wrong. click() only
 * returns the intent an item click asks for; start() from PaperExamTest builds it when the target
 * screen is itself under test.
 */
package com.obdera.chinatat.exam.ui;

import static com.obdera.chinatat.exam.ui.PaperExamTest.iconOf;
import static com.obdera.chinatat.exam.ui.PaperExamTest.row;
import static com.obdera.chinatat.exam.ui.PaperExamTest.start;
import static com.obdera.chinatat.exam.ui.PaperExamTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.chinacat.exam.R;
import com.obdera.chinatat.exam.AppStart;
import com.obdera.chinatat.exam.util.ExamDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * On view 1 submitted with a b d c a d: questions 3 (picked d for c) and 5 (picked a for b) are
 * wrong, one in each part; 4 of 6 right, 4 points.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultAnalysisTest {
	/**
	 * papers is kept so back() can return to the list; setUp rebuilds both fields for each test.
	 */
	private ActivityController<PaperActivity> papers;
	private ResultActivity result;

	@Before
	public void setUp() {
		AppStart.freshBank();
		papers = PaperExamTest.openPapers();
		result = PaperExamTest.submitPaper1(papers.get(), "abdcad");
	}

	private static Intent click(Activity activity, int listId, int position) {
		((AdapterView) activity.findViewById(listId)).performItemClick(null, position, position);
		// Takes the requested intent off the queue; null if the click started nothing.
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String time(String sql) {
		int seconds = (int) DatabaseUtils.longForQuery(ModelApplication.database, sql, null);
		// Integer division splits the seconds as the screens show them: 75 becomes 1分15秒.
		return seconds / 60 + "分" + seconds % 60 + "秒";
	}

	private static String cell(Activity activity, int listId, int position, int id) {
		return ((TextView) row(activity, listId, position).findViewById(id)).getText().toString();
	}

	/** The part names and counts of a catalog list, or the summary rows. */
	private static String rows(Activity activity, int listId) {
		StringBuilder text = new StringBuilder();
		AdapterView list = (AdapterView) activity.findViewById(listId);
		// Joins title=message; per row, e.g. 第一部分 言语理解=1; for a catalog; the summary list uses the
		// same two ids, giving rows like 得分=4分;.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			text.append(cell(activity, listId, i, R.id.TextView_OpionsItemTitle)).append('=')
					.append(cell(activity, listId, i, R.id.TextView_StroageItemMessage)).append(';');
		return text.toString();
	}

	private static ArrayList<Integer> ids(Integer... ids) {
		return new ArrayList<Integer>(Arrays.asList(ids));
	}

	@Test
	public void resultShowsTheFiguresAndItsGridOpensAnalysisAndWrongQuestions() {
		assertEquals("30分钟", text(result, R.id.limitMinuteTextView));
		assertEquals(time("select spendTime from qz_member_paper_score"), text(result, R.id.spendTimeTextView));
		assertEquals("4  ", text(result, R.id.scoreTextView));
		assertEquals("4", text(result, R.id.allScoreTextView));
		assertEquals("6道题", text(result, R.id.allDoneTextView));
		assertEquals("4道", text(result, R.id.rightTextView));
		assertEquals("2道", text(result, R.id.wrongTextView));
		// 4 of 6 right is 0.666, shown truncated as 66%, not rounded.
		assertEquals("66%", text(result, R.id.rightRateTextView));

		Intent analysis = click(result, R.id.resultGridView, 0);
		assertEquals(AnalysisActivity.class.getName(), analysis.getComponent().getClassName());
		// Grid item 0 opens analysis with status 0 and item 2 with status 1; items 1 and 3 open
		// the wrong-question review, which after one submit list the same ids, 3 and 5.
		assertEquals(0, analysis.getIntExtra("status", -1));
		assertEquals(1, click(result, R.id.resultGridView, 2).getIntExtra("status", -1));
		Intent wrong = click(result, R.id.resultGridView, 1);
		assertEquals(ExamAnswerActivity.class.getName(), wrong.getComponent().getClassName());
		assertEquals(ids(3, 5), wrong.getSerializableExtra("questionIds"));
		assertEquals(ids(3, 5), click(result, R.id.resultGridView, 3).getSerializableExtra("questionIds"));

		result.findViewById(R.id.backButton).performClick();
		assertTrue(result.isFinishing());
	}

	@Test
	public void analysisShowsSummaryAndPartCatalogsThatOpenTheirQuestions() {
		AnalysisActivity analysis = (AnalysisActivity) start(click(result, R.id.resultGridView, 0));
		assertEquals("得分=4分;用时=" + time("select spendTime from qz_member_paper_score")
				+ ";总题数=6;答对=4;答错=2;正确率=66.0%;", rows(analysis, R.id.ListView_Analysis));
		assertEquals("第一部分 言语理解=1;第二部分 数量关系=1;", rows(analysis, R.id.ListView_MistakeCatalog));
		// Each part has one wrong and two right: part one lost question 3, part two lost 5.
		assertEquals("第一部分 言语理解=2;第二部分 数量关系=2;", rows(analysis, R.id.ListView_RightCatalog));

		// Catalog rows open only their part's questions: wrong row 1 gives 5, right row 0 gives 1
		// and 2.
		assertEquals(ids(5), click(analysis, R.id.ListView_MistakeCatalog, 1).getSerializableExtra("questionIds"));
		Intent right = click(analysis, R.id.ListView_RightCatalog, 0);
		assertEquals(ExamAnswerActivity.class.getName(), right.getComponent().getClassName());
		assertEquals(ids(1, 2), right.getSerializableExtra("questionIds"));
		analysis.findViewById(R.id.backButton).performClick();
		assertTrue(analysis.isFinishing());
	}

	@Test
	public void answerReviewMarksRightAndWrongOptionsAndMoves() {
		ExamAnswerActivity review = (ExamAnswerActivity) start(click(result, R.id.resultGridView, 1));
		assertEquals("第一部分 言语理解", text(review, R.id.titlebarTextView));
		// In review the position sits in the second title and counts only the reviewed questions.
		assertEquals("第1道 / 共2道", text(review, R.id.secendTitleTextView));
		assertEquals("规定总时限：30分钟", text(review, R.id.examTimeTextView));
		// The time shown is one second more than the stored spendTime of question 3.
		assertEquals(time("select spendTime + 1 from qz_member_paper_question where questionID = 3"),
				text(review, R.id.userTimeTextView));
		assertEquals(View.VISIBLE, review.findViewById(R.id.questionResolveTextView).getVisibility());
		assertTrue(text(review, R.id.questionResolveTextView).startsWith("[解析] A项缺少主语"));
		// Question 3 was answered d (index 3, wrong) where c (index 2) is right; unpicked options
		// stay normal.
		assertEquals(R.drawable.icon_right, iconOf(review, 2));
		assertEquals(R.drawable.icon_wrong, iconOf(review, 3));
		assertEquals(R.drawable.icon_normal, iconOf(review, 0));

		review.findViewById(R.id.Button_NextQuestion).performClick();
		assertEquals("第2道 / 共2道", text(review, R.id.secendTitleTextView));
		assertEquals("第二部分 数量关系", text(review, R.id.titlebarTextView));
		// For question 5, the picked a (index 0) is marked wrong and b (index 1) right.
		assertEquals(R.drawable.icon_right, iconOf(review, 1));
		assertEquals(R.drawable.icon_wrong, iconOf(review, 0));
		review.findViewById(R.id.Button_NextQuestion).performClick();
		// Next past the last question only toasts, so the previous button still returns to 1.
		assertEquals("后面没题了", ShadowToast.getTextOfLatestToast());
		review.findViewById(R.id.Button_LastQuestion).performClick();
		assertEquals("第1道 / 共2道", text(review, R.id.secendTitleTextView));

		review.findViewById(R.id.btn_favorite).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertTrue(ExamDao.isFavorite(ModelApplication.database, 3));
		review.findViewById(R.id.go_back_btn).performClick();
		assertTrue(review.isFinishing());
	}

	@Test
	public void finishedPaperShowsCumulativeFiguresAndOpensCumulativeAnalysisAndWrongQuestions() {
		PaperActivity list = PaperExamTest.back(papers);
		PaperResultActivity done = (PaperResultActivity) start(click(list, R.id.listView_Paper, 0));
		assertEquals("30分钟", text(done, R.id.limitMinuteTextView));
		// This screen sums spendTime over every score row; with one submit it equals the result's
		// time.
		assertEquals(time("select sum(spendTime) from qz_member_paper_score"), text(done, R.id.spendTimeTextView));
		assertEquals("4  ", text(done, R.id.scoreTextView));
		assertEquals("6道题", text(done, R.id.allDoneTextView));
		assertEquals("4道", text(done, R.id.rightTextView));
		assertEquals("2道", text(done, R.id.wrongTextView));
		assertEquals("66%", text(done, R.id.rightRateTextView));

		AnalysisActivity analysis = (AnalysisActivity) start(click(done, R.id.resultGridView, 0));
		// Analysis opened from this screen's item 0 gets status 1, where the result screen's item
		// 0 gives 0.
		assertEquals(1, analysis.getIntent().getIntExtra("status", -1));
		assertEquals("第一部分 言语理解=1;第二部分 数量关系=1;", rows(analysis, R.id.ListView_MistakeCatalog));
		assertEquals(ids(3), click(analysis, R.id.ListView_MistakeCatalog, 0).getSerializableExtra("questionIds"));
		assertEquals(ids(3, 5), click(done, R.id.resultGridView, 1).getSerializableExtra("questionIds"));
	}

	/** View 2 submitted with b c (8 wrong), then opened from the tab and submitted again. */
	@Test
	public void aPaperSubmittedTwiceCountsAndListsEachCumulativeWrongQuestionOnce() {
		ResultActivity again = null;
		// Each pass returns to the list and reopens paper 2: first b c, then nothing answered;
		// again keeps only the last result.
		for (String answers : new String[] { "bc", "" }) {
			ExamActivity exam = PaperExamTest.openPaper(PaperExamTest.back(papers), 1);
			for (char c : answers.toCharArray())
				PaperExamTest.tap(exam, c);
			exam.findViewById(R.id.Button_SubmitExam).performClick();
			PaperExamTest.confirm();
			again = PaperExamTest.result(exam);
		}
		// Item 3 lists question 8 once across both submits.
		assertEquals(ids(8), click(again, R.id.resultGridView, 3).getSerializableExtra("questionIds"));
		AnalysisActivity analysis = (AnalysisActivity) start(click(again, R.id.resultGridView, 2));
		assertEquals("第一部分 言语与数量=1;", rows(analysis, R.id.ListView_MistakeCatalog));
		assertEquals("第一部分 言语与数量=1;", rows(analysis, R.id.ListView_RightCatalog));
	}

	/** Retaken with c b c c a d: 1 turns wrong, 3 turns right, 5 stays wrong. */
	@Test
	public void aRetakeListsAndCountsOnlyItsOwnWrongAndRightAnswers() {
		result.findViewById(R.id.btn_redo).performClick();
		ExamActivity exam = (ExamActivity) PaperExamTest.next(result);
		for (char c : "cbccad".toCharArray())
			PaperExamTest.tap(exam, c);
		PaperExamTest.confirm();
		ResultActivity again = PaperExamTest.result(exam);
		// Item 1 lists only this retake's wrong answers, 1 and 5; question 3, wrong before, is not
		// carried over.
		assertEquals(ids(1, 5), click(again, R.id.resultGridView, 1).getSerializableExtra("questionIds"));
		AnalysisActivity analysis = (AnalysisActivity) start(click(again, R.id.resultGridView, 0));
		assertEquals("第一部分 言语理解=1;第二部分 数量关系=1;", rows(analysis, R.id.ListView_MistakeCatalog));
		// The counts match the first run: part one now misses 1 instead of 3, part two still
		// misses 5.
		assertEquals("第一部分 言语理解=2;第二部分 数量关系=2;", rows(analysis, R.id.ListView_RightCatalog));
	}
}
