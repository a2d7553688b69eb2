/*
 * Runs one sitting of an exam paper stored in a SQLite database, showing one question at a time
 * and keeping the chosen option, answer time and submission state for each question. onCreate
 * reads the paper view id and the ids to walk from the intent, restores any progress file saved
 * under that paper view id, shows the current question and starts a one-second timer. showQuestion
 * loads a question and its options through loadQuestion, skips type-5 rows, fills the option rows
 * and title views, and refreshAdapter rebuilds the option list. Leaving with the back key scores
 * the submitted answers, records a paper score and writes the progress file back for the next
 * visit.
 */
package com.obdera.chinatat.exam.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import com.obdera.chinatat.exam.d.ExamPaper;
import com.obdera.chinatat.exam.d.ExamStatistics;
import com.obdera.chinatat.exam.d.Exercise;
import com.obdera.chinatat.exam.d.Option;
import com.obdera.chinatat.exam.util.ExamDao;
import com.obdera.chinatat.exam.util.ListViewUtil;
import com.chinacat.exam.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Its fields are package-private or public, and the listeners, handler, timer task and image
 * getter built in onCreate and the field initialisers each receive this activity.
 */
public class ExamActivity extends Activity implements GestureDetector.OnGestureListener,
		View.OnTouchListener {
	public static int listHeight = 0;
	public static int measuredRows = 0;
	Activity activity;
	/**
	 * The task is scheduled once in onCreate and cancelled with the timer in onDestroy; a
	 * cancelled Timer cannot schedule again.
	 */
	private Timer timer = new Timer();
	private TimerTask timerTask = new ExamTimerTask(this);

	public SQLiteDatabase database;
	/**
	 * Derived from paperViewId in onCreate through getPaperId; the initial 1 stays only until
	 * then.
	 */
	int paperId = 1;
	int paperViewId = 1;

	private TextView titleView;

	private TextView indexView;

	/**
	 * Ids this sitting walks, from the intent; it can shrink while showing, because type-5
	 * questions are removed from it.
	 */
	ArrayList questionIds;
	/**
	 * Every question id of the paper, in the order ExamDao lists them; it gives the shown "第n道"
	 * number and the saved position, while currentIndex indexes questionIds.
	 */
	ArrayList paperQuestionIds;

	int currentIndex = 0;

	// 完成题
	HashMap answers = new HashMap();

	int currentQuestionId;

	ListView optionsList;
	OptionAdapter optionAdapter;

	TextView questionView;

	/**
	 * Rebuilt by each showQuestion: one map per option, "image" 1 for the chosen option and 0
	 * otherwise, and "option" as label, dot, content.
	 */
	ArrayList optionItems = new ArrayList();

	int sessionTime = 0;
	int userTime = 0;

	/**
	 * The paper's full question count, used as the "共N道" total even when questionIds holds only
	 * part of the paper.
	 */
	private int totalCount;

	Button favoriteButton;

	Handler handler;

	/**
	 * Restored from the saved file's sections and replaced by an empty list when none was read;
	 * onBackPressed scores only answers whose ids are listed here.
	 */
	protected ArrayList submittedIds;
	private SharedPreferences settings;
	/**
	 * Read as a string preference with default "15"; a stored value that is not a number makes
	 * Float.valueOf throw in onCreate.
	 */
	float textSize;
	private GestureDetector gestureDetector;
	private int screenWidth;
	ViewGroup.LayoutParams layoutParams;

	boolean paused = false;
	Context context;
	private Button nextButton;
	private Button lastButton;
	private Button backButton;// 返回菜单键
	public AlertDialog dialog;
	public ProgressDialog progressDialog;
	private Exercise question;
	/**
	 * Question id to an Integer answer time; showQuestion copies the current question's entry into
	 * currentAnswerTime, defaulting to 0.
	 */
	HashMap answerTimes = new HashMap();
	int contentWidth;
	TextView parentQuestionView;
	private ScrollView scrollView;
	TextView userTimeView;
	private TextView examTimeView;
	private TextView subtitleView;
	/**
	 * Sum of the time column over earlier score rows of this paper view, read at the end of
	 * onCreate.
	 */
	int spentTime;
	private Button quickJumpButton;

	/**
	 * Passed to Html.fromHtml so that images inside question and parent-question HTML are
	 * resolved.
	 */
	Html.ImageGetter imageGetter = new ExamImageGetter(this);

	private Button submitButton;

	/**
	 * The dialog can only be closed with its buttons; the message compares answered ids with
	 * questionIds, e.g. 10 ids and 7 answers give "还有3道题没做". onCreate trims answers to
	 * questionIds, which keeps this difference from going negative for restored answers.
	 */
	public final void confirmSubmit() {
		AlertDialog.Builder alert = new AlertDialog.Builder(activity);
		alert.setTitle("确定提交试卷").setCancelable(false)
				.setPositiveButton("确定", new SubmitConfirmListener(this))
				.setNegativeButton("取消", new CancelDialogListener(this));
		if (answers.size() == questionIds.size())
			alert.setMessage("恭喜，您已做完这套试卷，快快交卷吧～");
		else
			alert.setMessage("还有" + (questionIds.size() - answers.size()) + "道题没做，确定提交试卷？");

		alert.create().show();
	}

	/**
	 * Returns the part of a question within a paper, taking the first matching row, or 0 when the
	 * question is not in that paper.
	 */
	public static int getPartId(SQLiteDatabase database, int questionId,
			int paperId) {
		String queryString = "select partID from qz_paper_question where questionID = ? and paperID = ?";
		Cursor cursor = database.rawQuery(queryString, new String[] {
				questionId + "", paperId + "" });
		int id = 0;
		if (cursor.moveToNext()) {
			id = cursor.getInt(0);
		}
		cursor.close();
		return id;
	}

	public final void showQuestion(int questionId) {
		// Question rows whose quesTypeID (read into getCount) is 5 are never shown. Each one is
		// removed from questionIds, and the id now at currentIndex is tried instead. The loop ends
		// at the first showable question, or returns on the last one when the list runs out.
		do {
			// The question and parent-question views are forced to the screen width before new
			// text is set.
			layoutParams = questionView.getLayoutParams();
			layoutParams.width = screenWidth;
			questionView.setLayoutParams(layoutParams);
			layoutParams = parentQuestionView.getLayoutParams();
			layoutParams.width = screenWidth;
			parentQuestionView.setLayoutParams(parentQuestionView
					.getLayoutParams());

			contentWidth = screenWidth;

			question = loadQuestion(this.database, questionId);
			// 题型为5时跳过该题，取下一题
			if (question.getCount() == 5) {
				// Integer.valueOf makes this remove the id as an object; remove(int) would remove
				// by position instead.
				questionIds.remove(Integer.valueOf(questionId));
				// After the removal the next id slides into currentIndex, e.g. ids [4, 9, 12] at
				// index 1 with 9 of type 5 become [4, 12], and 12 is tried next.
				if (questionIds.size() > currentIndex) {
					currentQuestionId = (Integer) questionIds
							.get(currentIndex);
					questionId = currentQuestionId;
				} else {
					// 后面没题了: the index goes back to the last question, the one still shown
					currentIndex = questionIds.size() - 1;
					// Running off the end offers submission when every remaining question is
					// answered, otherwise only a short notice.
					if (answers.size() == questionIds.size())
						confirmSubmit();
					else
						Toast.makeText(getApplicationContext(), "后面没题了",
								Toast.LENGTH_SHORT).show();
					// Returns before any view is updated, so the screen keeps showing that question.
					return;
				}
			} else {
				break;
			}
		} while (true);

		// The parentID column is stored as the sequence, so a child question shows its parent's
		// content above it; a parent with no content clears the view.
		if (question.getSequence() > 0
				&& loadQuestion(this.database, question.getSequence())
						.getTitle() != null) {
			parentQuestionView
					.setText(Html.fromHtml(
							loadQuestion(this.database, question.getSequence())
									.getTitle(), imageGetter, null));
			parentQuestionView.setTextSize(textSize);
		} else {
			parentQuestionView.setText("");
		}

		if (answerTimes.get(questionId) != null) {
			currentAnswerTime = (Integer) answerTimes.get(questionId);
		} else {
			currentAnswerTime = 0;
		}

		optionItems.clear();
		// answers keeps the position of the chosen option in the children list, not the option's
		// database id, so the marker matches by loop index.
		for (int i = 0; i < question.getChildren().size(); i++) {
			HashMap item = new HashMap();
			if (answers.get(questionId) != null) {
				if (i == (Integer) answers.get(questionId))
					item.put("image", 1);
				else
					item.put("image", 0);
			} else {
				item.put("image", 0);
			}

			Option option = (Option) question.getChildren().get(i);
			item.put("option", option.getLabel() + "." + option.getContent());
			optionItems.add(item);
		}

		// The favorite icon is reset on every question because the same button is reused across
		// questions.
		if (!ExamDao.isFavorite(this.database, questionId))
			favoriteButton
					.setBackgroundResource(R.drawable.favorite_icon_normal);
		else
			favoriteButton
					.setBackgroundResource(R.drawable.favorite_icon_selected);

		// Part name and phone question type name become title and subtitle; either is "" when its
		// join finds no row.
		String partName = getPartName(this.database, paperId, questionId);
		String queryString = "select b.phoneQueTypeName as phoneQueTypeName from phone_re_question_type as a,phone_question_type as b where a.phoneQueTypeID = b.phoneQueTypeID and a.questionid = ? ";
		Cursor cursor = database.rawQuery(queryString, new String[] { questionId
				+ "" });
		String queTypeName = "";
		if (cursor.moveToNext()) {
			queTypeName = cursor.getString(0);
		}
		cursor.close();

		titleView.setText(partName);
		titleView.invalidate();

		subtitleView.setText(queTypeName);
		subtitleView.invalidate();

		// The number is the question's place in the whole paper plus one, e.g. the third paper
		// question shows "第3道"; an id missing from the paper gives indexOf -1 and so "第0道".
		indexView.setText("第" + (paperQuestionIds.indexOf(Integer.valueOf(questionId)) + 1)
				+ "道 / 共" + totalCount + "道");

		// A null title leaves the previous question's text in place.
		if (question.getTitle() != null) {
			questionView.setText(Html.fromHtml(question.getTitle(), imageGetter,
					null));
			questionView.setTextSize(textSize);
		}

		refreshAdapter();
	}

	/**
	 * A new adapter is set before measuring, because the height helper sizes the list from the
	 * adapter's rows.
	 */
	private void refreshAdapter() {
		optionAdapter = new OptionAdapter(this, this, optionItems);
		optionsList.setAdapter(optionAdapter);
		// These are static, so every ExamActivity shares them. Each new question measures its
		// option rows again from 0.
		measuredRows = 0;
		listHeight = 0;
		ListViewUtil.setListViewHeightBasedOnChildren(optionsList);
		handler.sendEmptyMessage(2);
	}

	public void onBackPressed() {
		// Nothing is scored or saved unless at least one answer was given. Only answered ids
		// listed in submittedIds are scored, and their totals are summed into one paper score row.
		if (answers.size() > 0) {
			ArrayList statisticsList = new ArrayList();
			HashMap submittedAnswers = new HashMap();
			int score = 0;
			int questionId = 0;
			// First pass keeps only answers whose ids are in submittedIds; the second pass scores
			// them.
			for (Iterator iterator = answers.entrySet().iterator(); iterator
					.hasNext();) {
				Map.Entry entry = (Map.Entry) iterator.next();
				int id = (Integer) entry.getKey();
				if (submittedIds.contains(id))
					submittedAnswers.put(id, entry.getValue());
			}

			for (Iterator iterator = submittedAnswers.entrySet().iterator(); iterator
					.hasNext();) {
				Map.Entry entry = (Map.Entry) iterator.next();
				questionId = (Integer) entry.getKey();
				int optionIndex = (Integer) entry.getValue();
				// The stored option index is turned into an answer value through ExamDao and
				// checked; the question id, answer and answer time are then written into the
				// result's correct, name and rank fields.
				String answer = ExamDao.getOptionValue(database, questionId, optionIndex);
				ExamStatistics statistics = ExamDao.checkAnswer(database,
						questionId, answer);
				statistics.setCorrect(questionId);
				statistics.setName(answer);
				statistics.setRank((Integer) answerTimes.get(questionId));
				// The paper score is the sum of getTotal over the scored questions.
				score += statistics.getTotal();
				statisticsList.add(statistics);
			}

			// sessionTime and the summed score go into one score row under this paper view id.
			ExamDao.insertPaperScore(database, paperViewId, sessionTime, score);
			// Written under paperViewId, the same name onCreate reads back, so a later visit
			// resumes here: the position is the question's place in the whole paper.
			saveProgress(context,paperViewId+"",
					paperQuestionIds, answers, submittedIds,
					answerTimes, paperQuestionIds.indexOf(currentQuestionId));
		}
		// finish() comes first, then the default back handling runs.
		finish();
		super.onBackPressed();
	}

	/**
	 * Writes one ExamPaper object to fileName plus ".txt" in the app's files directory, replacing
	 * any earlier file; failures are only printed, so the caller cannot tell whether the save
	 * happened.
	 */
	public static void saveProgress(Context context, String fileName,
			ArrayList questions, HashMap answers, ArrayList submittedIds, HashMap answerTimes,
			int position) {
		File dir = context.getFilesDir();
		File file = new File(dir, fileName + ".txt");
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(file);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			ExamPaper paper = new ExamPaper();
			paper.setPosition(position);
			paper.setQuestions(questions);
			paper.setAnswers(answers);
			// submittedIds go into sections and answerTimes into sectionMap. onCreate reads them back the
			// same way, so both sides must change together.
			paper.setSections(submittedIds);
			paper.setSectionMap(answerTimes);
			oos.writeObject(paper);
			oos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Records a correct answer with an empty user id and the current local time in "yyyy-MM-dd
	 * HH:mm:ss".
	 */
	public static void insertRightRecord(SQLiteDatabase database, int partId,
			int paperViewId, int questionId) {

		String queryString = "insert into qz_member_question_right (partID,paperViewID,questionID,userID,createTime) values (?,?,?,?,?) ";
		database
				.execSQL(
						queryString,
						new Object[] {
								partId,
								paperViewId,
								questionId,
								"",
								new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
										.format(new Date()) });
	}

	/**
	 * Records a wrong answer with its answer text, a times value of "1", an empty user id and the
	 * current local time.
	 */
	public static void insertErrorRecord(SQLiteDatabase database, int partId,
			int paperViewId, int questionId, String answer) {
		String queryString = "insert into qz_member_question_error (partID,paperViewID,questionID,times,userID,userAnswer,createTime) values (?,?,?,?,?,?,?) ";
		database
				.execSQL(
						queryString,
						new Object[] {
								partId,
								paperViewId,
								questionId,
								"1",
								"",
								answer,
								new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
										.format(new Date()) });
	}

	/**
	 * Marks a paper as done under the given id, using a fixed user id string and the current local
	 * time.
	 */
	public static void insertPaperDone(SQLiteDatabase database, int id,
			String name) {
		String queryString = "insert into qz_member_paper_done (_id,paperName,userID,createTime) values (?,?,?,?) ";
		database.execSQL(queryString, new Object[] {
				id,
				name,
				"abc",
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) });
	}

	/**
	 * True when at least one done row has this id.
	 */
	public static boolean isPaperDone(SQLiteDatabase database, int id) {
		boolean done = false;
		String queryString = "select _id from qz_member_paper_done where _id = ?";
		Cursor cursor = database.rawQuery(queryString, new String[] { id
				+ "" });
		if (cursor.getCount() > 0) {
			done = true;
		}
		cursor.close();
		return done;
	}

	/**
	 * True when any error row exists for the question, whatever its paper or part.
	 */
	public static boolean hasWrongRecord(SQLiteDatabase database,
			int questionId) {
		boolean hasRecord = false;
		String queryString = "select _id from qz_member_question_error where questionID = ?";
		Cursor cursor = database.rawQuery(queryString, new String[] { questionId
				+ "" });
		if (cursor.getCount() > 0) {
			hasRecord = true;
		}
		cursor.close();
		return hasRecord;
	}

	/**
	 * True when any right row exists for the question, whatever its paper or part.
	 */
	public static boolean hasRightRecord(SQLiteDatabase database, int questionId) {
		boolean hasRecord = false;
		String queryString = "select _id from qz_member_question_right where questionID = ?";
		Cursor cursor = database.rawQuery(queryString, new String[] { questionId
				+ "" });
		if (cursor.getCount() > 0) {
			hasRecord = true;
		}
		cursor.close();
		return hasRecord;
	}

	/**
	 * Joins the paper-question link to its part to get the part's name, or "" when the question is
	 * not in the paper.
	 */
	public static String getPartName(SQLiteDatabase database, int paperId,
			int questionId) {
		String queryString = "select b.partName as partName from qz_paper_question as a,qz_paper_part as b where a.partid = b._id and a.questionid = ? and a.paperid = ?";

		Cursor cursor = database.rawQuery(queryString, new String[] {
				questionId + "", paperId + "" });
		String partName = "";
		if (cursor.moveToNext()) {
			partName = cursor.getString(0);
		}
		cursor.close();
		return partName;
	}

	/**
	 * Returns "" when no paper view has this id.
	 */
	public static String getPaperName(SQLiteDatabase database, int paperViewId) {
		String queryString = "select paperName from qz_paper_view where _id = ?";
		Cursor cursor = database.rawQuery(queryString, new String[]
		{ paperViewId + "" });
		String paperName = "";
		if (cursor.moveToNext()) {
			paperName = cursor.getString(0);
		}
		cursor.close();
		return paperName;
	}

	/**
	 * The id is an int, so concatenating it into the SQL yields only digits; returns 0 when the
	 * view has no row.
	 */
	public static int getPaperId(SQLiteDatabase database, int paperViewId) {
		String queryString = "select paperID from qz_paper_view where _id ="
				+ paperViewId;
		Cursor cursor = database.rawQuery(queryString, null);
		int paperId = 0;
		if (cursor.moveToNext()) {
			paperId = cursor.getInt(0);
		}
		cursor.close();
		return paperId;
	}

	/**
	 * The limit of the paper view, shown in minutes by onCreate; 0 when the view has no row.
	 */
	public static int getTimeLimit(SQLiteDatabase database, int paperViewId) {
		String queryString = "select contesttimelimit from qz_paper_view where _id = ? ";
		Cursor cursor = database.rawQuery(queryString, new String[]
		{ paperViewId + "" });
		int timelimit = 0;
		if (cursor.moveToNext()) {
			timelimit = cursor.getInt(0);
		}
		cursor.close();
		return timelimit;
	}

	/**
	 * Maps content to title, quesTypeID to count and parentID to sequence; the options come in
	 * sequence order, and group by quesOption keeps one row per distinct option text.
	 */
	private static Exercise loadQuestion(SQLiteDatabase database, int questionId) {
		String queryString = "select _id,content,answer,analysis,quesTypeID,parentID from qz_question where _id ="
				+ questionId;
		Cursor questionCursor = database.rawQuery(queryString, null);
		Exercise question = new Exercise();
		if (questionCursor.moveToNext()) {
			question.setId(questionCursor.getInt(0));
			question.setTitle(questionCursor.getString(1));
			question.setAnswer(questionCursor.getString(2));
			question.setExplanation(questionCursor.getString(3));
			question.setCount(questionCursor.getInt(4));
			question.setSequence(questionCursor.getInt(5));
		}
		questionCursor.close();

		queryString = "select _id,quesOption,quesValue from qz_question_option where questionId = "
				+ questionId + " group by quesOption order by sequence Asc ";
		Cursor optionCursor = database.rawQuery(queryString, null);

		List children = new ArrayList();
		while (optionCursor.moveToNext()) {
			Option option = new Option();
			option.setIndex(optionCursor.getInt(0));
			option.setContent(optionCursor.getString(1));
			// The option's _id becomes its index, quesOption its content and quesValue its label.
			option.setLabel(optionCursor.getString(2));
			children.add(option);
		}
		question.setChildren(children);
		optionCursor.close();

		return question;
	}

	/**
	 * Every gesture callback here returns false or does nothing, so the detector treats these
	 * gestures as unhandled.
	 */
	public boolean onDown(MotionEvent e) {
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	public void onLongPress(MotionEvent e) {

	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.exam_layout);
		context = this;
		settings = getSharedPreferences("setting", Context.MODE_PRIVATE);
		// The size applies to both question and parent-question text in showQuestion.
		textSize = Float.valueOf(settings.getString("question_text_size", "15"));
		gestureDetector = new GestureDetector(this);
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		favoriteButton = (Button) findViewById(R.id.btn_favorite);
		lastButton = (Button) findViewById(R.id.Button_LastQuestion);
		nextButton = (Button) findViewById(R.id.Button_NextQuestion);
		backButton = (Button) findViewById(R.id.go_back_btn);
		quickJumpButton = (Button) findViewById(R.id.Button_QuickJump);
		submitButton = (Button) findViewById(R.id.Button_SubmitExam);
		titleView = (TextView) findViewById(R.id.titlebarTextView);
		subtitleView = (TextView) findViewById(R.id.secendTitleTextView);
		indexView = (TextView) findViewById(R.id.textView_index);
		userTimeView = (TextView) findViewById(R.id.userTimeTextView);
		examTimeView = (TextView) findViewById(R.id.examTimeTextView);
		optionsList = (ListView) findViewById(R.id.question_opions_list);
		questionView = (TextView) findViewById(R.id.questionTopicTextView);
		parentQuestionView = (TextView) findViewById(R.id.parentQuestionTopicTextView);
		scrollView = (ScrollView) findViewById(R.id.scrollview);
		nextButton.setOnClickListener(new ExamNextQuestionListener(this));
		lastButton.setOnClickListener(new ExamPreviousQuestionListener(this));
		favoriteButton.setOnClickListener(new ExamFavoriteClickListener(this));
		backButton.setOnClickListener(new SubmitClickListener(this));
		submitButton.setOnClickListener(new ExamClickListener(this));
		quickJumpButton.setOnClickListener(new QuickJumpClickListener(this));
		optionsList.setOnItemClickListener(new QuestionItemClickListener(this));
		scrollView.setOnTouchListener(this);
		optionsList.setOnTouchListener(this);
		handler = new ExamHandler(this);
		activity = this;
		this.database = ModelApplication.database;
		Intent intent = getIntent();
		// Without the extra, paper view 1 is used for the paper id, the progress file name and the
		// score rows.
		paperViewId = intent.getIntExtra("paperViewID", 1);
		paperId = ExamActivity.getPaperId(this.database, paperViewId);
		questionIds = (ArrayList) intent.getSerializableExtra("questionIds");
		// Loaded before restoring, since the saved position is looked up in this list.
		paperQuestionIds = ExamDao.listPaperQuestionIds(this.database, paperId);
		// With no saved file, or an unreadable one, the exception is swallowed and the fresh
		// defaults stay: no answers, index 0, empty answer times.
		try {
			File dir = context.getFilesDir();
			File file = new File(dir, paperViewId + ".txt");
			FileInputStream fis = new FileInputStream(file);
			ObjectInputStream ois = new ObjectInputStream(fis);
			ExamPaper paper = (ExamPaper) ois.readObject();
			ois.close();
			if (paper != null) {
				// Restored maps replace the fresh ones, so any entries they hold before this point
				// are dropped.
				answers = paper.getAnswers();
				// Answers submitted before are not in questionIds; only those still open stay.
				answers.keySet().retainAll(questionIds);
				// Read back from the same fields saveProgress wrote them to, sections and
				// sectionMap.
				submittedIds = paper.getSections();
				answerTimes = paper.getSectionMap();
				// The saved position indexes the whole paper. On continue the list holds only the
				// unanswered questions, so the exam goes to that question's place in it, or to its
				// first question.
				currentIndex = Math.max(0, questionIds.indexOf(paperQuestionIds.get(paper.getPosition())));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Keeps onBackPressed working when no file was restored.
		if (submittedIds == null)
			submittedIds = new ArrayList();

		// The total count is taken before the first showQuestion, which prints it.
		totalCount = paperQuestionIds.size();
		// Requires questionIds from the intent to be non-empty.
		currentQuestionId = (Integer) questionIds.get(currentIndex);
		showQuestion(currentQuestionId);
		// First tick after one second, then one every second until onDestroy cancels it.
		timer.schedule(timerTask, 1000L, 1000L);

		// Adds up the time recorded by every earlier score row for this paper view.
		String queryString = "select sum(spendtime) from qz_member_paper_score where paperviewid = ? ";
		Cursor cursor = this.database.rawQuery(queryString, new String[] { paperViewId
				+ "" });
		int time = 0;
		if (cursor.moveToNext()) {
			time = cursor.getInt(0);
		}
		cursor.close();
		spentTime = time;

		// Shows the paper view's time limit in minutes.
		examTimeView.setText("规定总时限："
				+ ExamActivity.getTimeLimit(this.database, paperViewId) + "分钟");
	}

	protected void onDestroy() {
		// Cancelling the task and the timer stops further ticks and the timer's thread once the
		// activity is gone.
		timer.purge();
		timerTask.cancel();
		timer.cancel();
		super.onDestroy();
	}

	protected void onPause() {
		// paused is true between onPause and onResume and false otherwise.
		this.paused = true;
		super.onPause();
		AnalyticsAgent.onPause(this);
	}

	protected void onResume() {
		this.paused = false;
		super.onResume();
		AnalyticsAgent.onResume(this);
	}

	/**
	 * Answer time of the shown question, restored from answerTimes by showQuestion.
	 */
	int currentAnswerTime;

	/**
	 * The scroll view and the option list both send their touches here, to the gesture detector.
	 */
	public boolean onTouch(View view, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * Touches on the activity outside those views go to the same detector.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}
}
