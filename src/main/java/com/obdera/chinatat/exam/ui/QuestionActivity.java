/*
 * Shows a list of exam questions one at a time, taking the question ids, a result mode and a title
 * from the launching intent. Each question, its options, its parent stem, its error count and its
 * favorite state are read from the shared SQLite database. onCreate loads the first id, then
 * builds the header, then applies the result mode, and the listeners move through the list by
 * currentIndex. queryQuestion clears the option adapter each time it runs, so initOptionList
 * builds a fresh adapter for the question just loaded and only refreshes it afterwards. Answers
 * are written to the right and error tables, and the error table also drives the error count and
 * the marks shown in "showError" mode.
 */
package com.obdera.chinatat.exam.ui;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.agent.AnalyticsAgent;
import com.obdera.chinatat.exam.adapter.AnswerOptionAdapter;
import com.obdera.chinatat.exam.common.Settings;
import com.obdera.chinatat.exam.d.Exercise;
import com.obdera.chinatat.exam.d.Option;
import com.obdera.chinatat.exam.util.ExamDao;
import com.obdera.chinatat.exam.util.ListViewUtil;
import com.chinacat.exam.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

public class QuestionActivity extends Activity {
	/**
	 * Static, so shared by every instance; initOptionList sets both to zero before the option list
	 * is measured.
	 */
	public static int listHeight = 0;
	public static int measuredRows = 0;
	TextView wrongCountTextView;
	private TextView indexTextView;
	private ImageView timerImageView;
	private String titleName;
	private Button deleteButton;
	private int screenWidth;
	ViewGroup.LayoutParams layoutParams;
	int textWidth;
	QuestionActivity activity;
	TextView parentTopicTextView;
	TextView topicTextView;
	TextView resolveTextView;
	private TextView titleTextView;
	private Button previousButton;
	private Button nextButton;
	Button favoriteButton;
	ListView optionsListView;
	AnswerOptionAdapter optionsAdapter;
	private int initialIndexA;
	private int initialIndexB;
	/**
	 * Set by loadQuestion through queryQuestion; the header, showResult and resetOptions all read
	 * it, so a question must be loaded before they run.
	 */
	Exercise currentQuestion;
	/**
	 * Holds Integer ids in display order; loadQuestion removes type-5 ids from it, and
	 * deleteErrorAndAdvance expects the deleted id to be gone already, so later positions shift
	 * down after each removal.
	 */
	List questionIds;
	private List tempList;
	/**
	 * Zero-based position in questionIds of the shown question; the header shows it plus one, so
	 * index 0 reads "第1道".
	 */
	int currentIndex;
	int currentQuestionId;
	SQLiteDatabase database;
	Handler handler;
	/**
	 * Set true when showResult reveals the answer and false by resetOptions and
	 * deleteErrorAndAdvance.
	 */
	boolean answered;
	private Button backButton;
	Button redoButton;

	/**
	 * Mirrors questionIds.size() and is refreshed after every removal, because updateViews uses it
	 * to decide whether Next is enabled.
	 */
	private int questionCount = 0;

	/**
	 * Taken from the "showSelected" extra; "showError" and "showRight" reveal the answer, and any
	 * other value, null included, leaves the options unmarked.
	 */
	String resultMode = null;
	/**
	 * Assigned in startTimerAnimation from the timer image's background; onPause and onResume stop
	 * and start it.
	 */
	AnimationDrawable timerAnimation = null;
	boolean redoMode = false;

	/**
	 * Default size, replaced in onCreate by the stored setting and applied to every text view and
	 * to the option adapter.
	 */
	float fontSize = 15;

	private AdapterView.OnItemClickListener optionItemClickListener = new QuestionCatalogItemClickListener(this);
	// 上一题
	private View.OnClickListener previousClickListener = new PreviousQuestionListener(this);

	// 下一题
	private View.OnClickListener nextClickListener = new NextQuestionListener(this);

	// 收藏按钮
	private View.OnClickListener favoriteClickListener = new FavoriteToggleListener(this);

	// 关闭答题页
	private View.OnClickListener backClickListener =new QuestionCloseListener(this);

	private View.OnClickListener answerToggleListener = new AnswerToggleListener(this);

	/**
	 * Resolves the images referenced in the HTML of the stem, parent stem, explanation and options.
	 */
	public Html.ImageGetter imageGetter = new HtmlImageGetter(this);

	/**
	 * 查询该试题当前用户的做错次数
	 *
	 * @param database
	 * @param questionId
	 * @return
	 */
	public static int getErrorTimes(SQLiteDatabase database, int questionId) {
		// Reads every error row for the id and keeps the times of the last one, so a single row
		// gives its count and no row gives 0; the id is an int joined into the SQL text.
		String sql = "select times from qz_member_question_error where questionID="
				+ questionId;

		Cursor cursor = database.rawQuery(sql, null);

		int times = 0;
		while (cursor.moveToNext()) {
			times = cursor
					.getInt(cursor.getColumnIndex("times"));
		}
		cursor.close();

		return times;

	}

	/**
	 * Renders the loaded question; a null stem or explanation leaves the previous text in place.
	 * Next is enabled only before the last position: with three questions, index 2 disables Next
	 * and shows the end toast, while a single question disables it with no toast. Previous is
	 * enabled from index 1 up.
	 */
	private void updateViews() {
		if (currentQuestion.getTitle() != null) {
			topicTextView
					.setText(Html.fromHtml(currentQuestion.getTitle(), imageGetter, null));
		}
		topicTextView.setTextSize(fontSize);
		// 设置解析详情
		if (currentQuestion.getExplanation() != null) {
			resolveTextView.setText(Html.fromHtml(currentQuestion.getExplanation(), imageGetter, null));
		}
		resolveTextView.setTextSize(fontSize);

		initOptionList();
		if (currentIndex < questionCount - 1) {
			this.nextButton.setEnabled(true);
		} else {
			this.nextButton.setEnabled(false);
			if (questionCount > 1) {
				Toast.makeText(activity, "后面没题了", Toast.LENGTH_SHORT).show();
			}
		}
		if (currentIndex > 0) {
			this.previousButton.setEnabled(true);
		} else {
			this.previousButton.setEnabled(false);
		}
	}

	/**
	 * 将给定Id的试题内容加载到布局中
	 *
	 * @param questionId
	 */
	void loadQuestion(int questionId) {
		// Each pass sets the stem views to the screen width before the question is read. Example:
		// ids [7, 9, 12] at index 1 where 9 is type 5 leave [7, 12], and the next pass loads 12.
		while (true) {
			layoutParams = topicTextView.getLayoutParams();
			layoutParams.width=screenWidth;
			topicTextView.setLayoutParams(layoutParams);

			layoutParams = parentTopicTextView.getLayoutParams();
			layoutParams.width=screenWidth;
			// The width is set on the object getLayoutParams returned, and that same object is
			// passed back, so the parent stem also gets the screen width.
			parentTopicTextView
					.setLayoutParams((parentTopicTextView.getLayoutParams()));

			textWidth = screenWidth;

			 currentQuestion = queryQuestion(database, questionId);

			// 题型为5的试题不显示，从列表中移除后加载下一题
			if (currentQuestion.getCount() == 5) {
				// Casting to Integer makes this remove the id by value, not by index; the next id
				// then shifts into currentIndex, so the loop retries the same position. The count
				// follows the list, so Next ends at its last question.
				questionIds.remove((Integer) questionId);
				questionCount = questionIds.size();
				if (questionIds.size() > currentIndex) {
					questionId = (Integer) questionIds.get(currentIndex);
				} else {
					if (questionCount > 1) {
						Toast.makeText(activity, "后面没题了", Toast.LENGTH_SHORT).show();
					}
					// Returns before the favorite icon and the views are updated, so the screen
					// keeps what it showed before.
					return;
				}
			} else {
				break;
			}
		}

		// 获取当前试题的父题，如果有父题则显示

		if (currentQuestion.getSequence() > 0
				&& queryQuestion(database, currentQuestion.getSequence())
				.getTitle() != null) {

			// The parentID column is stored as sequence; a positive one whose row has a stem shows
			// that stem above the question, otherwise the parent view is emptied and taken out of
			// the layout. Each queryQuestion call here also clears optionsAdapter.
			parentTopicTextView
					.setText(Html.fromHtml(queryQuestion(database,
							currentQuestion.getSequence()).getTitle(), imageGetter, null));

			parentTopicTextView.setTextSize(fontSize);
			parentTopicTextView.setVisibility(View.VISIBLE);
		} else {
			parentTopicTextView.setText("");
			parentTopicTextView.setVisibility(View.GONE);
		}

		// The favorite icon follows ExamDao.isFavorite for the id that was actually loaded after
		// any type-5 skips.
		if (!ExamDao.isFavorite(database, questionId)) {
			favoriteButton.setBackgroundResource(R.drawable.favorite_icon_normal);
		} else {
			favoriteButton.setBackgroundResource(R.drawable.favorite_icon_selected);
		}
		updateViews();
	}

	/**
	 * Returns the partID of the first paper-question row for the id, or 0 when there is none.
	 */
	public static int getPartId(SQLiteDatabase database, int questionId) {
		String sql = "select partID from qz_paper_question where questionID="
				+ questionId;
		Cursor cursor = database.rawQuery(sql, null);
		int partId = 0;
		if (cursor.moveToFirst()) {
			partId = cursor.getInt(cursor.getColumnIndex("partID"));
		}
		cursor.close();
		return partId;
	}

	/**
	 * Builds a new adapter only when queryQuestion has cleared it and the question has an option
	 * list; the static measures are zeroed, the list is sized through ListViewUtil and message 2
	 * is sent to the handler. Otherwise it only tells the existing adapter its options changed, as
	 * after showResult marks them.
	 */
	final void initOptionList() {
		if (optionsAdapter == null) {
			// An adapter is built for the question's options, whatever their count.
			if (currentQuestion.getChildren() != null) {

				optionsAdapter = new AnswerOptionAdapter(
						this, currentQuestion.getChildren(),fontSize);

				optionsListView.setAdapter(optionsAdapter);
				optionsListView.setOnItemClickListener(optionItemClickListener);
				measuredRows = 0;
				listHeight = 0;
				ListViewUtil.setListViewHeightBasedOnChildren(optionsListView);
				handler.sendEmptyMessage(2);
			}
		} else {
			optionsAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Restarts the timer, labels the redo button by redoMode, and shows the error count and the
	 * one-based position; the title text is titleName from the intent.
	 */
	final void updateQuestionHeader() {
		startTimerAnimation();
		if (redoMode) {
			redoButton.setText("重做此题");
			redoButton.invalidate();
		} else {
			redoButton.setText("查看答案");
			redoButton.invalidate();
		}
		wrongCountTextView.setText("【解析】 "+"您已做错"
				+ getErrorTimes(database, currentQuestion.getId()) + "次");
		wrongCountTextView.setTextSize(fontSize);
		indexTextView.setText("第" + (currentIndex + 1) + "道");
		String queryTitleName = "select viewTypeName from qz_question_type where _id=(select quesViewType from qz_question where _id="
				+ currentQuestion.getId() + ");";
		Cursor cursor = database.rawQuery(queryTitleName, null);
		if (cursor.getCount() != 0) {
			cursor.moveToFirst();
			cursor.getString(cursor
					.getColumnIndex("viewTypeName"));
		}
		cursor.close();
		titleTextView.setText(titleName);
		if (ExamDao.isFavorite(database,
				currentQuestion.getId())) {
			favoriteButton
					.setBackgroundResource(R.drawable.favorite_icon_selected);
		} else {
			favoriteButton
					.setBackgroundResource(R.drawable.favorite_icon_normal);
		}
	}

	/**
	 * Builds an Exercise from the QZ_QUESTION row, or returns null when no row matches. quesTypeID
	 * goes into count, which loadQuestion tests for 5, and parentID into sequence. Options are
	 * grouped by their sequence column, and each keeps its row _id as index, quesOption as content
	 * and quesValue as label, the value showResult compares with the answer.
	 */
	private Exercise queryQuestion(SQLiteDatabase database, int questionId) {
		Exercise question = null;
		int id;
		String sql;
		Cursor c = database
				.rawQuery("select * from QZ_QUESTION where _id="
						+ questionId + ";", null);
		if (c != null && c.moveToFirst()) {
			question = new Exercise();
			// 获取试题ID列
			id = c.getInt(c.getColumnIndex("_id"));
			question.setId((id));

			question.setCount(c.getInt(c.getColumnIndex("quesTypeID")));
			// 获取试题题干
			question.setTitle((c.getString(c.getColumnIndex("content"))));
			// 获取试题答案
			question.setAnswer((c.getString(c.getColumnIndex("answer"))));
			// 获取试题解析列
			question.setExplanation((c.getString(c.getColumnIndex("analysis"))));
			// 获取限时
			question.setTimeLimit(c.getInt(c.getColumnIndex("limitMinute")));
			// 获取试题选项数
			question.setWordCount(c.getInt(c.getColumnIndex("optNum")));
			question.setLevel(c.getInt(c.getColumnIndex("score")));
			question.setSequence(c.getInt(c.getColumnIndex("parentID")));
			sql = "select distinct * from QZ_QUESTION_OPTION where questionID="
					+ question.getId()
					+ " group by sequence "
					+ " ;";

			Cursor options = database.rawQuery(sql, null);
			if (options != null) {
				List optionList = new ArrayList<Option>();

				if (options.moveToFirst()) {
					Option opt;
					do {
						opt = new Option();

						opt.setIndex(options.getInt(options
								.getColumnIndex("_id")));
						opt.setContent(options.getString(options
								.getColumnIndex("quesOption")));
						opt.setLabel(options.getString(options
								.getColumnIndex("quesValue")));

						optionList.add(opt);
					} while (options.moveToNext());
				}
				question.setChildren(optionList);
			}
			options.close();
		}
		c.close();
		// Clearing the adapter on every query, parent lookups included, makes the next
		// initOptionList bind the new options instead of refreshing the old list.
		optionsAdapter = null;
		return question;
	}

	/**
	 * AnimationDrawable.start does nothing while the animation is already running, so a running
	 * animation is stopped first to restart it from its first frame. The background must be an
	 * AnimationDrawable, which onCreate sets before the first call.
	 */
	final void startTimerAnimation() {
		timerAnimation = (AnimationDrawable) timerImageView.getBackground();
		if (timerAnimation != null && timerAnimation.isRunning()) {
			timerAnimation.stop();
		}
		timerAnimation.start();
	}

	// 清除所有选项的选中状态
	final void resetOptions() {
		// Sets every option's mark to 0, refreshes the adapter if there is one and clears
		// answered.
		for (Option option : (List<Option>) currentQuestion.getChildren()) {
			option.setSelected(0);
		}
		if (optionsAdapter != null) {
			optionsAdapter.notifyDataSetChanged();
		}
		answered = false;
	}

	/**
	 * Marks each option with code 1 for the correct label, 2 for a wrong stored choice and 0
	 * otherwise, then rebuilds or refreshes the list and shows the explanation and error count.
	 * Only "showError" and "showRight" change anything.
	 */
	public final void showResult(String mode) {
		if ("showError".equals(mode)) {
			// In error mode the favorite button gives way to a delete button, and the last stored
			// userAnswer row for the question decides which option was chosen; with no row the
			// empty string matches no letter.
			favoriteButton.setVisibility(View.INVISIBLE);

			deleteButton.setVisibility(View.VISIBLE);
			deleteButton.setOnClickListener(new QuestionRemoveListener(this));

			answered = true;
			int childrenSize = currentQuestion.getChildren().size();
			String sql = "select userAnswer from qz_member_question_error where questionID="
					+ currentQuestion.getId();
			Cursor cursor = database.rawQuery(sql,
					null);
			String userAnswer = "";
			while (cursor.moveToNext()) {
				userAnswer = cursor.getString(cursor
						.getColumnIndex("userAnswer"));

			}
			cursor.close();

			for (int i = 0; i < childrenSize; i++) {
				Option option = (Option) currentQuestion.getChildren().get(i);
			int userAnswerIndex = -1;
				// Letters a to d map to indexes 0 to 3, ignoring case; any other value, or no
				// stored row, marks no option as chosen. Example: answer "B", stored "c" gives
				// option 1 code 1 and option 2 code 2.
				if (userAnswer.equalsIgnoreCase("a")) {
					userAnswerIndex=0;
				} else if (userAnswer.equalsIgnoreCase("b")) {
					userAnswerIndex=1;
				} else if (userAnswer.equalsIgnoreCase("c")) {
					userAnswerIndex=2;
				} else if (userAnswer.equalsIgnoreCase("d")) {
					userAnswerIndex=3;
				}
				if (i == userAnswerIndex) {
					if (currentQuestion.getAnswer().equals(option.getLabel())) {
						option.setSelected(1);
					} else {
						option.setSelected(2);
					}
				} else {
					if (currentQuestion.getAnswer().equals(option.getLabel())) {
						option.setSelected(1);
					} else
						option.setSelected(0);
				}
			}
			initOptionList();
			resolveTextView.setVisibility(View.VISIBLE);
			wrongCountTextView.setText("【解析】 "+"您已做错"
					+ getErrorTimes(database, currentQuestion.getId()) + "次");
			wrongCountTextView.setTextSize(fontSize);
			wrongCountTextView.setVisibility(View.VISIBLE);
		} else if ("showRight".equals(mode)) {
			// Right mode marks only the correct option and ignores any stored answer.
			answered = true;
			int size = currentQuestion.getChildren().size();
			for (int i = 0; i < size; i++) {
				Option option = (Option) currentQuestion.getChildren().get(i);
				if (currentQuestion.getAnswer().equals(option.getLabel())) {
					option.setSelected(1);
				} else
					option.setSelected(0);
			}
			initOptionList();
			resolveTextView.setVisibility(View.VISIBLE);
			wrongCountTextView.setText("【解析】 "+"您已做错"
					+ getErrorTimes(database, currentQuestion.getId()) + "次");
			wrongCountTextView.setTextSize(fontSize);
			wrongCountTextView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Records one answer; the match ignores case, so answer "A" and userAnswer "a" count as right.
	 * partID comes from the first paper-question row and the user id is fixed at 123. createTime
	 * uses the pattern yyyy-MM-dd HH:mm:ss in the device's default time zone.
	 */
	public final void saveAnswerRecord(String answer, String userAnswer,
									   int questionID) {
		int partId = 0;
		int userId = 123;
		String sql = "select partID from qz_paper_question  where  questionID="
				+ questionID + ";";
		Cursor cursor = database.rawQuery(sql, null);
		cursor.moveToFirst();
		partId = (cursor.getInt(cursor.getColumnIndex("partID")));
		cursor.close();
		String createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

		// 判断单项选择的答案是否和当前点击的答案一致，如果一致则执行以下代码。
		if (answer.equalsIgnoreCase(userAnswer)) {
			String hasRightQuestion = "select * from qz_member_question_right where questionID="
					+ questionID;
			Cursor rightCursor = database.rawQuery(hasRightQuestion, null);
			int count = rightCursor.getCount();
			// 答对，并且表右没有，则插入到表右表
			rightCursor.close();
			// A right answer adds one row per question and later only refreshes its time; it never
			// touches the error table, so earlier error counts stay.
			if (count == 0) {
				database.execSQL(
						"insert into qz_member_question_right(questionID,partID,userID,createTime) values(?,?,?,?)",
						new Object[] { questionID, partId, userId, createTime });

			} else {

				database.execSQL(
						"update qz_member_question_right set createTime=? where questionID=?",
						new Object[] { createTime, questionID });
			}

		} else {
			// 答错，只插入到错题表，也即表1，并更新做错次数和答案
			String hasErrorQuestion = "select * from qz_member_question_error where questionID="
					+ questionID;
			Cursor errorCursor = database.rawQuery(hasErrorQuestion, null);
			int count = errorCursor.getCount();
			errorCursor.close();

			// 答错，表1没有此题，因此将此题存入错题表中
			if (count == 0) {
				// The first wrong answer inserts times 1; each later one adds 1 and keeps only the
				// newest userAnswer, so wrong answers "b" then "c" leave times 2 and userAnswer
				// "c".
				database.execSQL(
						"insert into qz_member_question_error(questionID,partID,times,userID,userAnswer,createTime) values (?,?,?,?,?,?); ",
						new Object[] { questionID, partId, 1, 123, userAnswer,
								createTime });
				// 答错，表1已经存在此题，因此不插入此题，直接修改答错次数即可
			} else {

				database.execSQL(
						"update qz_member_question_error set times=times+1 , userAnswer=? where questionID=?",
						new Object[] { userAnswer, questionID });

			}
		}
	}

	/**
	 * Deletes every error row for the question, already removed from the list, and shows the one
	 * that took its index. If none did, the activity closes.
	 */
	public final void deleteErrorAndAdvance(SQLiteDatabase database,
											int questionId) {
		// Example: ids [4, 8, 15] at index 1, with 8 removed by the caller, leave [4, 15], so
		// index 1 now shows 15; removing 15 at index 2 leaves two ids and the activity finishes.
		String deleteErrorString = "delete  from qz_member_question_error where questionID="
				+ questionId;
		database.execSQL(deleteErrorString);
		questionCount = questionIds.size();
		if (currentIndex < questionCount) {
			answered = false;
			updateQuestionHeader();
			loadQuestion((Integer) questionIds.get(currentIndex));
			// The explanation and count are hidden first, then showResult shows them again when
			// resultMode reveals answers.
			resolveTextView.setVisibility(View.GONE);
			wrongCountTextView.setVisibility(View.INVISIBLE);
			showResult(resultMode);
		} else
			finish();
	}

	/**
	 * The launching intent must carry extras with a non-empty questionIds list, since the first id
	 * is read without a check.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question_layout);
		// Replaced below by an empty list; the later read from the same extra is the value kept.
		questionIds = getIntent().getExtras().getIntegerArrayList("questionIds");
		resultMode = getIntent().getExtras().getString("showSelected");

		titleName = getIntent().getExtras().getString("titleName");

		Settings.getInstance();
		// The text size setting is a string parsed as a float, so it must hold a number.
		fontSize=Float.parseFloat(Settings.getQuestionTextSize());

		initialIndexA = 1;
		initialIndexB = 1;
		activity = this;
		// The database is shared from ModelApplication rather than opened here.
		database = ModelApplication.database;
		tempList = new ArrayList();
		questionIds = new ArrayList();
		// 获取屏幕宽度
		screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();

		previousButton = (Button) findViewById(R.id.previousButton);
		nextButton = (Button) findViewById(R.id.nextButton);
		favoriteButton = (Button) findViewById(R.id.favoriteButton);
		parentTopicTextView = (TextView) findViewById(R.id.parentQuestionTopicTextView);
		topicTextView = (TextView) findViewById(R.id.questionTopicTextView);
		resolveTextView = (TextView) findViewById(R.id.questionResolveTextView);
		optionsListView = (ListView) findViewById(R.id.question_opions_list);
		resolveTextView.setVisibility(View.GONE);
		backButton = (Button) findViewById(R.id.backButton);
		redoButton = (Button) findViewById(R.id.Button_RedoQuestion);
		wrongCountTextView = (TextView) findViewById(R.id.wrongCount);
		wrongCountTextView.setVisibility(View.INVISIBLE);
		indexTextView = (TextView) findViewById(R.id.textView_index);

		titleTextView = (TextView) findViewById(R.id.titlebarTextView);
		timerImageView = (ImageView) findViewById(R.id.averageDrawable);
		// Sets the animation background that startTimerAnimation casts to AnimationDrawable.
		timerImageView.setBackgroundResource(R.drawable.time_go);
		deleteButton = (Button) findViewById(R.id.deleteQuestion);

		previousButton.setOnClickListener(previousClickListener);
		nextButton.setOnClickListener(nextClickListener);
		favoriteButton.setOnClickListener(favoriteClickListener);
		backButton.setOnClickListener(backClickListener);
		redoButton.setOnClickListener(answerToggleListener);
		handler = new QuestionHandler(this);
		long before = System.currentTimeMillis();
		// Rereads the extra so questionIds is the intent's list again, undoing the empty list
		// assigned above.
		questionIds = getIntent().getExtras().getIntegerArrayList("questionIds");
		currentIndex = 0;
		questionCount = questionIds.size();
		currentQuestionId = (Integer) questionIds.get(currentIndex);
		// Loading comes first because updateQuestionHeader and showResult both read
		// currentQuestion.
		loadQuestion(currentQuestionId);
		long after = System.currentTimeMillis();
		System.out.println("填充数据==========" + (after - before));
		updateQuestionHeader();
		showResult(resultMode);
		// Runs QuestionTimerTask once, with no delay, on the Timer's own background thread.
		new Timer().schedule(new QuestionTimerTask(this), 0);
	}


	@Override
	protected void onPause() {
		// timerAnimation is set during onCreate by updateQuestionHeader, so it exists by the first
		// pause.
		timerAnimation.stop();
		super.onPause();
		AnalyticsAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		timerAnimation.start();
		super.onResume();
		AnalyticsAgent.onResume(this);
	}
}
