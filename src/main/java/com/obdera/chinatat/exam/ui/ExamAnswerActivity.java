/*
 * Shows a finished paper's questions one at a time with the correct option, the user's recorded
 * answer, the time spent and the explanation. onCreate reads the text size from the "setting"
 * preferences, resolves the paper from the paperViewID extra, takes the ordered question id list
 * from the intent or from ExamDao, and calls showQuestion for position 0. showQuestion reads the
 * question, its options and the user's record from the shared SQLite database and fills optionData
 * with one marked map per option. refreshOptions then rebinds that list. The navigation, favorite
 * and close listeners are separate classes that receive this activity.
 */
package com.obdera.chinatat.exam.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.agent.AnalyticsAgent;
import com.obdera.chinatat.exam.d.Exercise;
import com.obdera.chinatat.exam.d.ExamStatistics;
import com.obdera.chinatat.exam.d.Option;
import com.obdera.chinatat.exam.util.ExamDao;
import com.obdera.chinatat.exam.util.ListViewUtil;
import com.chinacat.exam.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 答案解析页面
 */
public class ExamAnswerActivity extends Activity implements GestureDetector.OnGestureListener,
		View.OnTouchListener {
	/**
	 * 题目文字大小
	 */
	float textSize;
	/**
	 * 布局宽度
	 */
	int contentWidth;
	/**
	 * 用户答题记录
	 */
	private ExamStatistics currentUserAnswer;
	/**
	 * Assigned from ModelApplication.database in onCreate before the first query; every lookup in
	 * this class goes through it.
	 */
	public SQLiteDatabase database;
	private GestureDetector gestureDetector;
	Handler handler;
	private int questionCount;
	/**
	 * 选项列表高度
	 */
	public static int listHeight = 0;
	/**
	 * 已计入高度的选项行数
	 */
	public static int measuredRows = 0;
	/**
	 * 收藏按钮
	 */
	Button favoriteButton;
	/**
	 * 上一题
	 */
	private Button lastButton;
	/**
	 * 下一题
	 */
	private Button nextButton;
	/**
	 * 返回按钮
	 */
	private Button backButton;
	/**
	 * 提交按钮
	 */
	private Button submitButton;
	/**
	 * 快速跳转按钮
	 */
	private Button quickJumpButton;
	/**
	 * option 适配器
	 */
	AnswerOptionAdapter optionAdapter;
	/**
	 * 标题栏说明，在原标题部分
	 */
	private TextView barTextView;
	/**
	 * 标题栏位置，在原标题后显示
	 */
	private TextView indexTextView;
	/**
	 * 顶部标题
	 */
	private TextView titleTextView;
	/**
	 * 规定总时限
	 */
	private TextView examTimeTextView;
	/**
	 * 用时
	 */
	private TextView userTimeTextView;
	/**
	 * 第二标题
	 */
	private TextView secondTitleTextView;
	/**
	 * 当前题目
	 */
	private Exercise currentQuestion;
	/**
	 * 当前题目ID
	 */
	int currentQuestionId;
	/**
	 * 解析文字
	 */
	private TextView resolveTextView;
	/**
	 * 选项
	 */
	ListView optionsList;
	/**
	 * 选项数据
	 */
	private ArrayList optionData = new ArrayList();
	/**
	 * 题目文字
	 */
	TextView questionTextView;
	/**
	 * Comes from the "paperViewID" extra, defaulting to 1. It limits the answer and time queries
	 * to score rows of this paper view.
	 */
	private int paperViewId;
	/**
	 * 题目ID列表
	 */
	ArrayList questionIds;
	/**
	 * 当前题目位置
	 */
	int currentPosition;
	/**
	 * 父题目文字
	 */
	TextView parentQuestionTextView;
	/**
	 * 屏幕宽度
	 */
	private int screenWidth;
	/**
	 * Passed to every Html.fromHtml call, so images in question, parent and explanation HTML are
	 * resolved. The instance initializer creates it before onCreate runs.
	 */
	Html.ImageGetter imageGetter;
	/**
	 * 滚动试图
	 */
	private ScrollView scrollView;
	private SharedPreferences preferences;
	ViewGroup.LayoutParams layoutParams;
	/**
	 * Derived from paperViewId through ExamActivity.getPaperId. It selects the part title and the
	 * fallback question list.
	 */
	int paperId;
	{
		imageGetter = new AnswerImageGetter(this);
	}

	/**
	 * 以指定ID 加载题目
	 * 
	 * @param database
	 *            数据库
	 * @param questionId
	 *            题目ID
	 * @return Exercise 对象
	 */
	private static Exercise loadQuestion(SQLiteDatabase database,
			int questionId) {
		// The id is concatenated into the SQL. Columns are read in select order: quesTypeID is
		// stored as count and parentID as sequence. If no row matches, the Exercise keeps its
		// default fields.
		Cursor questionCursor = database
				.rawQuery(
						"select _id,content,answer,analysis,quesTypeID,parentID from qz_question where _id ="
								+ questionId, null);
		Exercise result = new Exercise();
		if (questionCursor.moveToNext()) {
			result.setId(questionCursor.getInt(0));
			result.setTitle(questionCursor.getString(1));
			result.setAnswer(questionCursor.getString(2));
			result.setExplanation(questionCursor.getString(3));
			result.setCount(questionCursor.getInt(4));
			result.setSequence(questionCursor.getInt(5));
		}

		questionCursor.close();
		// 执行sql 语句
		Cursor optionCursor = database
				.rawQuery(
						"select _id,quesOption,quesValue from qz_question_option where questionId = "
								+ questionId + " order by sequence Asc", null);
		// 生成Option列表
		List options = new ArrayList();
		// Options are ordered by the sequence column, so list position i is the index that
		// showQuestion compares with the positions returned by ExamDao.getOptionSequence.
		while (optionCursor.moveToNext()) {
			Option option = new Option();
			option.setIndex(optionCursor.getInt(0));
			option.setContent(optionCursor.getString(1));
			option.setLabel(optionCursor.getString(2));
			options.add(option);
		}
		result.setChildren(options);
		optionCursor.close();
		return result;
	}

	/**
	 * Builds a new adapter over the shared optionData. The static measuredRows and listHeight are
	 * zeroed before ListViewUtil measures the list, so totals from the previous question do not
	 * carry over. It then posts message 2 to the AnswerHandler.
	 */
	private void refreshOptions() {

		optionAdapter = new AnswerOptionAdapter(this, this, optionData);
		optionsList.setAdapter(optionAdapter);
		measuredRows = 0;
		listHeight = 0;
		ListViewUtil.setListViewHeightBasedOnChildren(optionsList);
		handler.sendEmptyMessage(2);
	}

	/**
	 * 指定id显示题目
	 * 
	 * @param questionId
	 *            题目ID
	 */
	public final void showQuestion(int questionId) {
		// 显示题目
		while (true) {
			// Loops past composite questions (count above 1). Each one is removed from questionIds
			// and the id now at currentPosition is tried instead. Example: ids [5,7,9] at position
			// 1, where 7 is composite, become [5,9] and 9 is loaded. If the list runs out, a toast
			// shows and the previous display stays.
			layoutParams = questionTextView.getLayoutParams();
			layoutParams.width = screenWidth;
			questionTextView.setLayoutParams(layoutParams);
			layoutParams = parentQuestionTextView.getLayoutParams();
			layoutParams.width = screenWidth;
			parentQuestionTextView.setLayoutParams(parentQuestionTextView
					.getLayoutParams());
			contentWidth = screenWidth;
			currentQuestion = loadQuestion(database, questionId);
			// 判断复合题
			if (currentQuestion.getCount() > 1) {
				questionIds.remove(Integer.valueOf(questionId));
				if (questionIds.size() <= currentPosition) {
					Toast.makeText(getApplicationContext(), "后面没题了", Toast.LENGTH_SHORT).show();
					return;
				} else {
					questionId = currentQuestionId = (Integer) questionIds
							.get(currentPosition);
				}
				continue;
			}
			break;
		}
		// 显示父题目
		if (currentQuestion.getSequence() > 0) {
			Exercise exercise = loadQuestion(database,
					currentQuestion.getSequence());
			parentQuestionTextView.setText(Html.fromHtml(exercise.getTitle(),
					imageGetter, null));
			parentQuestionTextView.setTextSize(textSize);
		} else {
			parentQuestionTextView.setText("");
		}
		// 显示选项
		Cursor cursor = database
				.rawQuery(
						"select result,spendTime,userAnswer,userScore from qz_member_paper_question where questionID = ? and  paperScoreID in (select _id from qz_member_paper_score where paperViewID = ?) ",
						new String[] { String.valueOf(questionId),
								String.valueOf(paperViewId) });
		// Maps result, spendTime, userAnswer and userScore into score, rank, name and total. If
		// there is no row, the ExamStatistics keeps its defaults.
		ExamStatistics item = new ExamStatistics();
		if (cursor.moveToNext()) {
			item.setScore(cursor.getInt(0));
			item.setRank(cursor.getInt(1));
			item.setName(cursor.getString(2));
			item.setTotal(cursor.getInt(3));
		}
		cursor.close();
		currentUserAnswer = item;
		// The adapter rebuilt in refreshOptions reads this same list, so it must be emptied before
		// the new rows are added.
		optionData.clear(); 
		// 正确答案
		String rightAnswer = currentQuestion.getAnswer();
		// 用户答案
		String userAnswer = currentUserAnswer.getName();
		int rightIndex = ExamDao.getOptionSequence(database, questionId,
				rightAnswer);
		int userAnswerIndex = ExamDao.getOptionSequence(database, questionId,
				userAnswer);
		// Image codes: 2 marks the correct option, 3 marks the user's choice only when result is
		// 0, and 0 marks every other option. Example: the right option is at index 1, the user
		// picked index 2 and result is 0, so the codes are [0,2,3,0].
		for (int i = 0; i < currentQuestion.getChildren().size(); i++) {
			HashMap map = new HashMap();
			// 点亮正确答案
			if (rightIndex == i) {
				map.put("image", Integer.valueOf(2));
				// 点亮用户答案
			} else if (currentUserAnswer.getScore() == 0) {
				if (userAnswerIndex == i) {
					map.put("image", Integer.valueOf(3));
				} else {
					map.put("image", Integer.valueOf(0));
				}
			} else {
				map.put("image", Integer.valueOf(0));
			}
			Option option = (Option) currentQuestion.getChildren().get(i);
			// The row text is the label, a dot and the content, for example "B.text".
			map.put("option", option.getLabel() + "." + option.getContent());
			optionData.add(map);
		}
		// 显示收藏图标
		if (!ExamDao.isFavorite(database, questionId)) {
			favoriteButton.setBackgroundResource(R.drawable.favorite_icon_normal);
		} else {
			favoriteButton
					.setBackgroundResource(R.drawable.favorite_icon_selected);
		}
		// 显示标题
		titleTextView.setText(ExamActivity.getPartName(database, paperId, questionId));
		titleTextView.invalidate();
		// 显示用户用时

		int userTime = 0;
		// userTime is incremented before formatting. A stored 89 becomes 90 and shows "1分30秒";
		// with no row it shows "0分1秒".
		Cursor timeCursor = database
				.rawQuery(
						"select spendtime from qz_member_paper_question where questionid ="
								+ questionId + " and paperScoreID in (select _id from qz_member_paper_score where paperViewID = ?)",
						new String[] { paperViewId + "" });
		if (timeCursor.moveToNext()) {
			userTime = timeCursor.getInt(0);
		}
		timeCursor.close();
		userTime++;
		userTimeTextView.setText(userTime / (60) + "分" + userTime % 60 + "秒");
		// This is the 1-based position in the current questionIds. The total is questionCount,
		// captured once in onCreate.
		int currentIndex = questionIds.indexOf(Integer.valueOf(questionId));
		secondTitleTextView.setText("第" + (currentIndex + 1) + "道 / 共"
				+ questionCount + "道");
		if (currentQuestion.getTitle() != null) {
			questionTextView.setText(Html.fromHtml(currentQuestion.getTitle(),
					imageGetter, null));
			questionTextView.setTextSize(textSize);
			questionTextView.invalidate();
		}
		if (currentQuestion.getExplanation() != null) {
			resolveTextView.setText(Html.fromHtml("[解析] "
					+ currentQuestion.getExplanation(), imageGetter, null));
		}
		resolveTextView.setVisibility(View.VISIBLE);
		refreshOptions();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exam_layout);
		preferences = getSharedPreferences("setting",
				Context.MODE_PRIVATE);
		// The preference is stored as a string. Float.valueOf throws NumberFormatException if it
		// is not numeric.
		textSize = Float.valueOf(preferences.getString("question_text_size", "15"));
		gestureDetector = new GestureDetector(this);
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		favoriteButton = (Button) findViewById(R.id.btn_favorite);
		lastButton = (Button) findViewById(R.id.Button_LastQuestion);
		nextButton = (Button) findViewById(R.id.Button_NextQuestion);
		backButton = (Button) findViewById(R.id.go_back_btn);
		quickJumpButton = (Button) findViewById(R.id.Button_QuickJump);
		submitButton = (Button) findViewById(R.id.Button_SubmitExam);
		// Quick jump and submit are hidden, leaving only previous, next, favorite and back.
		quickJumpButton.setVisibility(View.INVISIBLE);
		submitButton.setVisibility(View.INVISIBLE);
		barTextView = (TextView) findViewById(R.id.titlebarTextView);
		indexTextView = (TextView) findViewById(R.id.textView_index);
		// The title and barTextView both resolve to titlebarTextView, so they are the same view.
		titleTextView = (TextView) findViewById(R.id.titlebarTextView);
		secondTitleTextView = (TextView) findViewById(R.id.secendTitleTextView);
		indexTextView.setVisibility(View.GONE);
		optionsList = (ListView) findViewById(R.id.question_opions_list);
		questionTextView = (TextView) findViewById(R.id.questionTopicTextView);
		resolveTextView = (TextView) findViewById(R.id.questionResolveTextView);
		parentQuestionTextView = (TextView) findViewById(R.id.parentQuestionTopicTextView);
		examTimeTextView = (TextView) findViewById(R.id.examTimeTextView);
		userTimeTextView = (TextView) findViewById(R.id.userTimeTextView);
		scrollView = (ScrollView) findViewById(R.id.scrollview);
		nextButton.setOnClickListener(new NextClickListener(this));
		lastButton.setOnClickListener(new PreviousClickListener(this));
		favoriteButton.setOnClickListener(new FavoriteClickListener(this));
		backButton.setOnClickListener(new CloseClickListener(this));
		scrollView.setOnTouchListener(this);
		optionsList.setOnTouchListener(this);
		// The handler must exist before showQuestion, because refreshOptions sends a message to
		// it.
		handler = new AnswerHandler(this);
		database = ModelApplication.database;
		paperViewId = getIntent().getIntExtra("paperViewID", 1);
		paperId = ExamActivity.getPaperId(database, paperViewId);
		questionIds = (ArrayList) getIntent().getSerializableExtra(
				"questionIds");
		// Without a "questionIds" extra, every question of the paper is reviewed.
		if (questionIds == null) {
			questionIds = ExamDao.listPaperQuestionIds(database, paperId);
		}
		currentPosition = 0;
		questionCount = questionIds.size();
		// Requires a non-empty id list; an empty list makes get(0) throw
		// IndexOutOfBoundsException.
		currentQuestionId = (Integer) questionIds.get(currentPosition);
		showQuestion(currentQuestionId);
		examTimeTextView.setText("规定总时限：" + ExamActivity.getTimeLimit(database, paperViewId) + "分钟");
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * The scroll view and the option list both forward touches here. Every gesture callback
	 * returns false, so nothing is consumed and normal scrolling continues.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onResume(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

}
