/*
 * Covers the books on the 我的 tab over a fresh bank: row 0 favourites, row 1 wrong answers, row 2
 * right answers, row 3 finished papers. myTab rebuilds the main screen, clicks the tab's radio
 * button and builds FavoriteActivity from the current tab's intent, so every call reads the counts
 * afresh. practise fills the books the way a user does, by answering the 言语理解 chapter from the
 * catalog; other tests write rows straight through the ExamDao and ExamActivity helpers. next
 * follows whatever activity a screen started, building it from the class named in the started
 * intent.
 */
package com.obdera.chinatat.exam.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.chinacat.exam.R;
import com.obdera.chinatat.exam.AppStart;
import com.obdera.chinatat.exam.util.ExamDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MyBooksTest {

	@Before
	public void setUp() {
		AppStart.freshBank();
	}

	/** The app's start, then the 我的 radio button, then the tab's own activity. */
	private static FavoriteActivity myTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioButton) main.findViewById(R.id.radio_button2)).performClick();
		// The current spec is used rather than a tag, so the radio button's click is what chooses
		// the tab.
		Intent tab = shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		return Robolectric.buildActivity(FavoriteActivity.class, tab).setup().get();
	}

	private static Activity next(Activity from) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		// asSubclass makes the lookup fail at once if the started class is not an Activity.
		return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
	}

	private static View row(ListView list, int position) {
		// populateItems lays out the rows first; without it, getChildAt has nothing to return.
		shadowOf(list).populateItems();
		return list.getChildAt(position);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static int icon(QuestionActivity q, int option) {
		ImageView icon = (ImageView) row(q.optionsListView, option).findViewById(R.id.iconImageview);
		return shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	/**
	 * Practises the whole 言语理解 chapter from the 章节 tab: question 1 (answer a) wrongly with b
	 * and favourited, then question 2 (answer b) with the given option.
	 */
	private static void practise(int secondOption) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent tab = shadowOf(shadowOf(main.getTabHost()).getSpecByTag("TS_CATALOG")).getContentAsIntent();
		CatalogActivity catalog = Robolectric.buildActivity(CatalogActivity.class, tab).setup().get();
		ExpandableListView chapters = (ExpandableListView) catalog.findViewById(R.id.catalog_tree_list);
		// Flat position 0 expands chapter 0, and flat position 1 is then its chapter-wide row
		// covering questions 1 and 2.
		chapters.performItemClick(null, 0, 0);
		chapters.performItemClick(null, 1, 0);
		QuestionActivity q = (QuestionActivity) next(catalog);
		// Option b at flat position 1 is wrong for question 1, whose answer is a.
		q.optionsListView.performItemClick(null, 1, 1);
		q.favoriteButton.performClick();
		q.findViewById(R.id.nextButton).performClick();
		q.optionsListView.performItemClick(null, secondOption, secondOption);
	}

	@Test
	public void countsShowAndAnEmptyRowToasts() throws Exception {
		FavoriteActivity my = myTab();
		ListView rows = (ListView) my.findViewById(R.id.ListView_MistakeCatalog);
		// On a fresh bank the wrong book is empty; tapping it shows a toast and opens nothing.
		assertEquals("0", text(row(rows, 1), R.id.TextView_StroageItemMessage));
		rows.performItemClick(row(rows, 1), 1, 1);
		assertEquals("暂无错题", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(my).getNextStartedActivity());

		practise(1);
		my = myTab();
		rows = (ListView) my.findViewById(R.id.ListView_MistakeCatalog);
		// After practise(1) there is one favourite (question 1), one wrong answer (question 1),
		// one right answer (question 2) and no finished paper.
		assertEquals("1", text(row(rows, 0), R.id.TextView_StroageItemMessage));
		assertEquals("1", text(row(rows, 1), R.id.TextView_StroageItemMessage));
		assertEquals("1", text(row(rows, 2), R.id.TextView_StroageItemMessage));
		assertEquals("0", text(row(rows, 3), R.id.TextView_StroageItemMessage));
		rows.performItemClick(row(rows, 2), 2, 2);
		// The right book is opened with the action extra "right".
		assertEquals("right", shadowOf(my).getNextStartedActivity().getStringExtra("action"));
	}

	@Test
	public void aBookOpensItsQuestionsFromChapterCategoryAndPracticeButton() throws Exception {
		practise(1);
		// 资料分析's question 11, under 统计图表: favourited as the question screen does.
		ExamDao.insertFavorite(ModelApplication.database, QuestionActivity.getPartId(ModelApplication.database, 11), 11);
		FavoriteActivity my = myTab();
		ListView rows = (ListView) my.findViewById(R.id.ListView_MistakeCatalog);
		rows.performItemClick(row(rows, 0), 0, 0);
		MyQuestionCatalogActivity book = (MyQuestionCatalogActivity) next(my);
		ExpandableListView list = (ExpandableListView) book.findViewById(R.id.catalog_tree_list);
		// The book lists only chapters that hold a favourite: 言语理解 at flat 0, and 资料分析 at flat 1
		// with a count of 1.
		assertEquals("资料分析", text(row(list, 1), R.id.txt_group_title));
		assertEquals("1", text(row(list, 1), R.id.txt_number));

		// Expanding group 1 places its category at flat 2.
		list.performItemClick(row(list, 1), 1, 1);
		assertEquals("统计图表", text(row(list, 2), R.id.txt_child_title));
		list.performItemClick(row(list, 2), 2, 0);
		QuestionActivity q = (QuestionActivity) next(book);
		assertEquals(Arrays.asList(11), q.questionIds);
		assertEquals("统计图表", text(q.getWindow().getDecorView(), R.id.titlebarTextView));

		// Expanding chapter 0 places its first category at flat 1, so that row is read again after
		// the click.
		list.performItemClick(row(list, 0), 0, 0);
		View category = row(list, 1);
		assertEquals("词语填空", text(category, R.id.txt_child_title));
		list.performItemClick(category, 1, 0);
		assertEquals(Arrays.asList(1), ((QuestionActivity) next(book)).questionIds);
		// The category's practice button opens the same question list as clicking the row, titled
		// with the category name.
		category.findViewById(R.id.btn_practice).performClick();
		q = (QuestionActivity) next(book);
		assertEquals(Arrays.asList(1), q.questionIds);
		assertEquals("词语填空", text(q.getWindow().getDecorView(), R.id.titlebarTextView));
		assertTrue(text(q.getWindow().getDecorView(), R.id.questionTopicTextView).contains("科学研究"));
	}

	@Test
	public void theWrongBookShowsYourAnswerAndRemovesQuestionsOneByOne() throws Exception {
		// Option a is wrong for question 2, so both questions land in the wrong book.
		practise(0);
		FavoriteActivity my = myTab();
		ListView rows = (ListView) my.findViewById(R.id.ListView_MistakeCatalog);
		rows.performItemClick(row(rows, 1), 1, 1);
		MyQuestionCatalogActivity book = (MyQuestionCatalogActivity) next(my);
		ExpandableListView list = (ExpandableListView) book.findViewById(R.id.catalog_tree_list);
		list.performItemClick(row(list, 0), 0, 0);
		list.performItemClick(row(list, 1), 1, 0);
		QuestionActivity q = (QuestionActivity) next(book);
		Button remove = (Button) q.findViewById(R.id.deleteQuestion);
		// In the wrong book the delete button is shown and the favourite button is hidden.
		assertEquals(View.VISIBLE, remove.getVisibility());
		assertEquals(View.INVISIBLE, q.favoriteButton.getVisibility());
		// Question 1 shows its right option a and the user's wrong pick b.
		assertEquals(R.drawable.icon_right, icon(q, 0));
		assertEquals(R.drawable.icon_wrong, icon(q, 1));

		// Removing question 1 moves to question 2 at index 1 and clears question 1's error count,
		// while question 2 keeps its count of 1.
		remove.performClick();
		assertEquals("第1道", text(q.getWindow().getDecorView(), R.id.textView_index));
		assertTrue(text(q.getWindow().getDecorView(), R.id.questionTopicTextView).contains("小城"));
		assertEquals(R.drawable.icon_wrong, icon(q, 0));
		assertEquals(R.drawable.icon_right, icon(q, 1));
		assertEquals(1, QuestionActivity.getErrorTimes(ModelApplication.database, 2));
		assertEquals(0, QuestionActivity.getErrorTimes(ModelApplication.database, 1));

		// Removing the last remaining question closes the screen.
		remove.performClick();
		assertTrue(q.isFinishing());
		// Back in the book, whose counts are not reloaded, the emptied category's 练习 opens nothing.
		row(list, 1).findViewById(R.id.btn_practice).performClick();
		// Because the book's counts are not reloaded, this shows the emptied category still listed
		// in the book while opening nothing.
		assertNull(shadowOf(book).getNextStartedActivity());
		my = myTab();
		rows = (ListView) my.findViewById(R.id.ListView_MistakeCatalog);
		assertEquals("0", text(row(rows, 1), R.id.TextView_StroageItemMessage));
	}

	@Test
	public void finishedPapersShowEachPapersOwnScoreAndOpenTheResult() throws Exception {
		SQLiteDatabase db = ModelApplication.database;
		// What submitting papers 1 (twice) and 2 writes.
		ExamDao.insertPaperScore(db, 1, 60, 2);
		ExamDao.insertPaperScore(db, 1, 65, 3);
		// There is one done row per paper, so the finished-papers row counts 2 even though paper 1
		// has two scores.
		ExamActivity.insertPaperDone(db, 1, ExamActivity.getPaperName(db, 1));
		ExamDao.insertPaperScore(db, 2, 300, 8);
		ExamActivity.insertPaperDone(db, 2, ExamActivity.getPaperName(db, 2));
		FavoriteActivity my = myTab();
		ListView rows = (ListView) my.findViewById(R.id.ListView_MistakeCatalog);
		assertEquals("2", text(row(rows, 3), R.id.TextView_StroageItemMessage));
		rows.performItemClick(row(rows, 3), 3, 3);
		MyFinishPaperActivity papers = (MyFinishPaperActivity) next(my);
		ListView list = (ListView) papers.findViewById(R.id.listView_Paper);
		// Each row shows the score saved for its own paper, not a value from another paper.
		assertEquals("5分", text(row(list, 0), R.id.txt_Score));
		assertEquals("2分5秒", text(row(list, 0), R.id.txt_Time));
		assertEquals("8分", text(row(list, 1), R.id.txt_Score));
		list.performItemClick(row(list, 1), 1, 1);
		PaperResultActivity result = (PaperResultActivity) next(papers);
		// Opening row 1 passes paper 2's view id to the result screen.
		assertEquals(2, result.getIntent().getIntExtra("paperViewID", 0));
	}
}
