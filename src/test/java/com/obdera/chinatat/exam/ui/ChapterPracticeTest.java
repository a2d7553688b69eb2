/*
 * Exercises chapter practice from the catalog tab over a fresh bank. The catalog's
 * ActivityController is kept so a test can resume the catalog after the question screen closes and
 * see its counts refresh. tap clicks a flat position in the expandable list, and rows renders
 * every visible row as text: chapter rows as title and total, category rows as title, right,
 * wrong, rate and total. openedQuestions builds the QuestionActivity the catalog started, while
 * pick, marks and query show how each answer changes the option icons and the member answer
 * tables.
 */
package com.obdera.chinatat.exam.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ChapterPracticeTest {
	/**
	 * The controller is kept rather than just the activity, so the test can pause the catalog
	 * while questions are open and resume it afterwards.
	 */
	private ActivityController<CatalogActivity> catalog;
	private ExpandableListView list;

	@Before
	public void setUp() {
		AppStart.freshBank();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent tab = shadowOf(shadowOf(main.getTabHost()).getSpecByTag("TS_CATALOG")).getContentAsIntent();
		catalog = Robolectric.buildActivity(CatalogActivity.class, tab).setup();
		list = (ExpandableListView) catalog.get().findViewById(R.id.catalog_tree_list);
	}

	/** Taps the catalog row at a flat position and returns the rows' texts. */
	private String tap(int flatPos) {
		// populateItems lays out the rows so that getChildAt returns a view for the tapped
		// position.
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(flatPos), flatPos, flatPos);
		// Idling lets an expand or collapse posted to the main looper take effect before the rows
		// are read.
		shadowOf(Looper.getMainLooper()).idle();
		return rows();
	}

	private String rows() {
		shadowOf(list).populateItems();
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// A row without a child title view is a chapter row and shows only its title and
			// total; category rows show five fields.
			int[] ids = row.findViewById(R.id.txt_child_title) == null
					? new int[] { R.id.txt_group_title, R.id.total_group_title }
					: new int[] { R.id.txt_child_title, R.id.right_child_title, R.id.error_child_title,
							R.id.correct_rate_child_title, R.id.total_child_title };
			// Fields are joined with a pipe, and a newline follows the row's last field.
			for (int id : ids)
				text.append(((TextView) row.findViewById(id)).getText()).append(id == ids[ids.length - 1] ? "\n" : "|");
		}
		return text.toString();
	}

	/** Follows the catalog to the question screen it opened. */
	private QuestionActivity openedQuestions() {
		Intent next = shadowOf(catalog.get()).getNextStartedActivity();
		// Pausing the catalog while the question screen is in front means the later
		// catalog.resume() runs its resume path and reloads the counts.
		catalog.pause();
		QuestionActivity screen = Robolectric.buildActivity(QuestionActivity.class, next).setup().get();
		// Idling for one second lets delayed posts on the main looper run before the screen is
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return screen;
	}

	private void pick(QuestionActivity screen, int option) {
		ListView options = (ListView) screen.findViewById(R.id.question_opions_list);
		// The option's index serves as both its flat position and its id.
		options.performItemClick(options.getChildAt(option), option, option);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The options' icons: n normal, r right, w wrong. */
	private String marks(QuestionActivity screen) {
		shadowOf(Looper.getMainLooper()).idle();
		ListView options = (ListView) screen.findViewById(R.id.question_opions_list);
		StringBuilder marks = new StringBuilder();
		for (int i = 0; i < options.getChildCount(); i++) {
			// An icon is identified by the resource it was created from; anything other than the
			// right or wrong icon reads as normal.
			int res = shadowOf(((ImageView) options.getChildAt(i).findViewById(R.id.iconImageview)).getDrawable())
					.getCreatedFromResId();
			marks.append(res == R.drawable.icon_right ? "r" : res == R.drawable.icon_wrong ? "w" : "n");
		}
		return marks.toString();
	}

	private String text(QuestionActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private String query(String sql) {
		Cursor c = ModelApplication.database.rawQuery(sql, null);
		StringBuilder rows = new StringBuilder();
		// Joins the first column of all rows with commas; no rows gives an empty string.
		while (c.moveToNext())
			rows.append(c.getString(0)).append(c.isLast() ? "" : ",");
		c.close();
		return rows.toString();
	}

	@Test
	public void chaptersListTheirCountsAndExpandToCategories() {
		// The fresh bank shows three collapsed chapters with 4, 5 and 3 questions.
		assertEquals("言语理解|4\n数量关系|5\n资料分析|3\n", rows());
		// Expanding chapter 0 shows a chapter-wide practice row covering all 4 questions, followed
		// by two categories of 2 questions each.
		assertEquals("言语理解|4\n言语理解  综合练习|0|0|0.0%|4\n病句辨析|0|0|0.0%|2\n词语填空|0|0|0.0%|2\n数量关系|5\n"
				+ "资料分析|3\n", tap(0));
	}

	@Test
	public void practisingACategoryRecordsAnswersAndTheTabShowsThem() {
		tap(0);
		tap(2); // 病句辨析: questions 3 (c) and 7 (b)
		QuestionActivity screen = openedQuestions();
		assertEquals(4, ((ListView) screen.findViewById(R.id.question_opions_list)).getChildCount());
		assertFalse(screen.handler.hasMessages(2));
		pick(screen, 0);
		// Option a on question 3, whose answer is c, marks the pick as wrong and the right option
		// as right, giving "wnrn".
		assertEquals("wnrn", marks(screen));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.questionResolveTextView).getVisibility());
		assertEquals("【解析】 您已做错1次", text(screen, R.id.wrongCount));
		// Redo clears the marks. Picking d, also wrong, raises the error count to 2.
		screen.findViewById(R.id.Button_RedoQuestion).performClick();
		pick(screen, 3);
		assertEquals("【解析】 您已做错2次", text(screen, R.id.wrongCount));
		// The error row keeps one line per question, with its times and the latest wrong answer.
		assertEquals("3:2:d", query("select questionID||':'||times||':'||userAnswer from qz_member_question_error"));
		screen.findViewById(R.id.nextButton).performClick();
		pick(screen, 1);
		assertEquals("nrnn", marks(screen));
		// Question 7, answered b correctly, goes to the right table.
		assertEquals("7", query("select questionID from qz_member_question_right"));
		screen.findViewById(R.id.backButton).performClick();
		assertTrue(screen.isFinishing());

		catalog.resume();
		// One right and one wrong answer give 1 / (1 + 1) = 50.0%, both for the category and for
		// the chapter-wide row.
		assertEquals("言语理解|4\n言语理解  综合练习|1|1|50.0%|4\n病句辨析|1|1|50.0%|2\n词语填空|0|0|0.0%|2\n数量关系|5\n"
				+ "资料分析|3\n", tap(0));
		tap(2);
		// Reopening the category offers only question 3: a question already answered right is left
		// out.
		assertEquals("[3]", openedQuestions().questionIds.toString());
	}

	@Test
	public void aCategoryAnsweredAllRightSaysNoCourse() {
		tap(0);
		// Both questions are answered right, so nothing remains to practise.
		tap(3); // 词语填空: questions 1 (a) and 2 (b)
		QuestionActivity screen = openedQuestions();
		pick(screen, 0);
		screen.findViewById(R.id.nextButton).performClick();
		pick(screen, 1);
		screen.findViewById(R.id.backButton).performClick();
		catalog.resume();
		tap(0);
		tap(3);
		// Instead of opening a screen, the catalog shows a toast.
		assertNull(shadowOf(catalog.get()).getNextStartedActivity());
		assertEquals("没有课程", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theMaterialChapterShowsItsChildrenWithTheParentTextAndCountsTheirAnswers() {
		tap(2);
		tap(3); // 资料分析  综合练习
		QuestionActivity screen = openedQuestions();
		// The material chapter's combined row opens child questions 11, 12 and 13, with the shared
		// material text shown above each one.
		assertEquals("[11, 12, 13]", screen.questionIds.toString());
		assertTrue(text(screen, R.id.parentQuestionTopicTextView).startsWith("根据以下资料，回答各小题。"));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.parentQuestionTopicTextView).getVisibility());
		assertTrue(text(screen, R.id.questionTopicTextView).startsWith("2012年该市快递业务量比2011年"));
		pick(screen, 0); // 11 (c)
		screen.findViewById(R.id.nextButton).performClick();
		pick(screen, 0); // 12 (a)
		screen.findViewById(R.id.nextButton).performClick();
		pick(screen, 3); // 13 (d)
		screen.findViewById(R.id.backButton).performClick();

		catalog.resume();
		// Two right and one wrong give 2 / 3 = 66.7%. The chapter-wide row totals 3 while the 统计图表
		// category reports 4.
		assertEquals("言语理解|4\n数量关系|5\n资料分析|3\n资料分析  综合练习|2|1|66.7%|3\n统计图表|2|1|66.7%|4\n", tap(2));
	}

	@Test
	public void theQuestionScreenTogglesTheAnswerMovesFavouritesAndCloses() {
		tap(0);
		tap(2);
		QuestionActivity screen = openedQuestions();
		Button toggle = (Button) screen.findViewById(R.id.Button_RedoQuestion);
		// Toggling without answering shows the right option and the analysis and changes the
		// button label. A second press hides them again.
		toggle.performClick();
		assertEquals("nnrn", marks(screen));
		assertEquals("重做此题", toggle.getText().toString());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.questionResolveTextView).getVisibility());
		toggle.performClick();
		assertEquals("nnnn", marks(screen));
		assertEquals("查看答案", toggle.getText().toString());
		assertEquals(View.GONE, screen.findViewById(R.id.questionResolveTextView).getVisibility());
		// The union of the right and error tables is empty, so merely viewing the answer records
		// nothing.
		assertEquals("", query("select questionID from qz_member_question_right union all select questionID from qz_member_question_error"));

		View previous = screen.findViewById(R.id.previousButton);
		// On the first question the previous button is disabled, yet a click on it still produces
		// a toast.
		assertFalse(previous.isEnabled());
		previous.performClick();
		assertEquals("前面没题了", ShadowToast.getTextOfLatestToast());
		// The category has two questions, so moving to the second one also brings a toast saying
		// no question follows.
		screen.findViewById(R.id.nextButton).performClick();
		assertEquals("第2道", text(screen, R.id.textView_index));
		assertEquals("后面没题了", ShadowToast.getTextOfLatestToast());
		previous.performClick();
		assertEquals("第1道", text(screen, R.id.textView_index));
		assertTrue(text(screen, R.id.questionTopicTextView).startsWith("下列句子中，没有语病的一项是"));

		View favourite = screen.findViewById(R.id.favoriteButton);
		// Each press toggles the favourite: the first press inserts a row and shows the selected
		// icon, the second press removes both.
		favourite.performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertEquals("3", query("select questionID from qz_member_fav_ques"));
		assertEquals(R.drawable.favorite_icon_selected, shadowOf(favourite.getBackground()).getCreatedFromResId());
		favourite.performClick();
		assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
		assertEquals("", query("select questionID from qz_member_fav_ques"));
		assertEquals(R.drawable.favorite_icon_normal, shadowOf(favourite.getBackground()).getCreatedFromResId());

		screen.findViewById(R.id.backButton).performClick();
		assertTrue(screen.isFinishing());
	}
}
