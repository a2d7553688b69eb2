/*
 * Shows the result of the latest attempt at one paper view and offers follow-up screens. onCreate
 * reads the paper view id from the launching intent and loads the latest score and the summed
 * totals through AnalysisActivity queries. From the latest score row it derives the done, right,
 * wrong and rate figures, then fills the labels and a four-item grid. The static helpers take the
 * activity or the database so listener classes can open the analysis, exam or error-question
 * screens, and so stored answers, scores and done records can be deleted by id.
 */
package com.obdera.chinatat.exam.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.analytics.agent.AnalyticsAgent;
import com.obdera.chinatat.exam.d.ScoreSummary;
import com.chinacat.exam.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResultActivity extends Activity {
	private TextView titleTextView;
	private Button backButton;
	private Button redoButton;
	private TextView limitMinuteTextView;
	private TextView spendTimeTextView;
	private TextView scoreTextView;
	private TextView allScoreTextView;
	private TextView allDoneTextView;
	private TextView rightRateTextView;
	private TextView rightTextView;
	private TextView wrongTextView;
	private GridView resultGridView;
	private AdapterView.OnItemClickListener itemClickListener = new ResultItemClickListener(
			this);
	/**
	 * These three are package-visible; paperViewId comes from the intent, paperScoreId from the
	 * latest score summary, and canRedo from PaperActivity.isPaperDone.
	 */
	int paperViewId;
	int paperScoreId;
	boolean canRedo;

	SQLiteDatabase database;
	private int rightCount;
	private int wrongCount;
	private int rightRate;
	private int doneCount;
	private int totalScore;
	private int latestScore;
	private int spendTime;
	private int limitMinutes;
	private Handler handler;

	private ResultActivity self;
	private boolean hasLoaded = false;
	private ModelApplication app;

	/**
	 * 答卷 deletePaperDone DELETE FROM qz_member_paper_done WHERE _id = ?
	 * 
	 * @param database
	 * @param paperDoneId
	 */
	public static void deletePaperDone(SQLiteDatabase database, int paperDoneId) {
		// paperDoneId is an int, so the concatenated statement always compares _id with a plain
		// number.
		database.execSQL("delete from qz_member_paper_done where _id = "
				+ paperDoneId);
	}

	/**
	 * status is passed to AnalysisActivity unchanged together with the paper view id, so the
	 * caller decides which analysis mode opens.
	 */
	static void openAnalysis(ResultActivity activity, int status) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("paperViewID", activity.paperViewId);
		bundle.putInt("status", status);
		intent.setClass(activity, AnalysisActivity.class);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	/**
	 * The question id list goes to ExamActivity as a serializable extra next to the paper view id.
	 */
	static void openExam(ResultActivity activity, int paperViewId,
			ArrayList questionIds) {
		Intent intent = new Intent(activity, ExamActivity.class);
		intent.putExtra("paperViewID", paperViewId);
		intent.putExtra("questionIds", questionIds);
		activity.startActivity(intent);
	}

	/**
	 * 删除成绩下的答案 deleteQuestionsByScore DELETE FROM qz_member_paper_question
	 * WHERE paperScoreID in (SELECT _id from qz_member_paper_score where
	 * paperViewID = ?)
	 * 
	 * @param database
	 * @param paperViewId
	 */
	public static void deleteQuestionsByScore(SQLiteDatabase database,
			int paperViewId) {
		// Each score row of the paper view is looked up first, and then its answer rows are
		// deleted. The lookup needs those score rows, so this must run before deleteScoresByPaper;
		// afterwards it would find no ids and delete nothing.
		Cursor scoreCursor = database
				.rawQuery(
						"select _id from qz_member_paper_score where paperViewID = "
								+ paperViewId, null);
		while (scoreCursor.moveToNext()) {
			database.execSQL("delete from qz_member_paper_question where paperScoreID = "
					+ scoreCursor.getInt(0));
		}
		scoreCursor.close();
	}

	static void openErrorQuestions(ResultActivity activity, int scope) {
		ArrayList questionIds;
		// scope > 0 时取该试卷所有成绩下的错题，否则只取本次成绩的错题
		if (scope > 0) {
			List ids = new ArrayList();
			// This cumulative query has no order by, so ids come in database order. The per-score
			// query sorts by part sequence instead. A question answered in several score rows
			// comes back once.
			Cursor errors = activity.database
					.rawQuery(
							"select distinct a.questionid from QZ_MEMBER_QUESTION_ERROR as a,QZ_PAPER_PART as b,QZ_MEMBER_PAPER_QUESTION as c, QZ_MEMBER_PAPER_SCORE as d"
									+ " where c.questionid = a.questionid and c.result = 0 and a.partID = b._id and c.paperScoreID = d._id and d.paperViewID = ?",
							new String[] { String.valueOf(activity.paperViewId) });
			while (errors.moveToNext()) {
				ids.add(errors.getInt(0));
			}
			errors.close();
			// The cast succeeds because ids was created as an ArrayList.
			questionIds = (ArrayList) ids;
		} else {
			questionIds = (ArrayList) getErrorQuestionIds(activity.database,
					activity.paperScoreId);
		}
		// When there are no wrong questions, no screen opens and no message is shown.
		if (questionIds.size() > 0) {
			Intent intent = new Intent(activity, ExamAnswerActivity.class);
			intent.putExtra("questionIds", questionIds);
			intent.putExtra("paperViewID", activity.paperViewId);
			activity.startActivity(intent);
		}
	}

	/**
	 * 删除试卷下的成绩 deleteScoresByPaper DELETE FROM qz_member_paper_score where
	 * paperViewID = ?
	 * 
	 * @param database
	 * @param paperViewId
	 */
	public static void deleteScoresByPaper(SQLiteDatabase database,
			int paperViewId) {
		database.execSQL("delete from qz_member_paper_score where paperViewID = "
				+ paperViewId);
	}

	/**
	 * A question id is returned only if its answer row for this score has result 0, the id also
	 * appears in the error table, and its part id matches a paper part row. Results are sorted by
	 * that part's sequence. An empty list means the score has no recorded wrong answers.
	 */
	static List getErrorQuestionIds(SQLiteDatabase database, int paperScoreId) {
		List ids = new ArrayList();
		// 获得错误的题目id
		Cursor errors = database
				.rawQuery(
						"select a.questionid from QZ_MEMBER_QUESTION_ERROR as a,QZ_PAPER_PART as b,QZ_MEMBER_PAPER_QUESTION as c "
								+ " where c.questionid = a.questionid and c.result = 0 and a.partID = b._id and c.paperScoreID = ? order by b.sequence Asc",
						new String[] { String.valueOf(paperScoreId) });
		while (errors.moveToNext()) {
			ids.add(errors.getInt(0));
		}
		errors.close();
		return ids;
	}

	/**
	 * The launching intent must carry extras, and a missing paperViewID key reads as 0.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.result_layout);
		this.paperViewId = getIntent().getExtras().getInt("paperViewID");
		self = this;
		app = (ModelApplication) this.getApplicationContext();
		database = ModelApplication.database;
		limitMinuteTextView = (TextView) findViewById(R.id.limitMinuteTextView);
		spendTimeTextView = (TextView) findViewById(R.id.spendTimeTextView);
		scoreTextView = (TextView) findViewById(R.id.scoreTextView);
		allScoreTextView = (TextView) findViewById(R.id.allScoreTextView);
		allDoneTextView = (TextView) findViewById(R.id.allDoneTextView);
		rightRateTextView = (TextView) findViewById(R.id.rightRateTextView);
		resultGridView = (GridView) findViewById(R.id.resultGridView);
		backButton = (Button) findViewById(R.id.backButton);
		redoButton = (Button) findViewById(R.id.btn_redo);
		titleTextView = (TextView) findViewById(R.id.titlebarTextView);
		titleTextView.setText("考试得分");
		rightTextView = (TextView) findViewById(R.id.rightTextView);
		wrongTextView = (TextView) findViewById(R.id.wrongTextView);

		// A transparent selector removes the grid's highlight on touch.
		resultGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		Integer[] ids = { R.drawable.result_icon_0, R.drawable.result_icon_1,
				R.drawable.result_icon_2, R.drawable.result_icon_3 };
		String[] texts = { "本次考试分析", "本次错题", "累计考试分析", "累计错题" };
		List data = new ArrayList();
		// Index i pairs icon i with label i, so the grid positions 0 to 3 are, in order, this
		// exam's analysis, this exam's wrong questions, cumulative analysis and cumulative wrong
		// questions.
		for (int i = 0; i < ids.length; i++) {
			Map m = new HashMap();
			m.put("ItemImage", ids[i]);
			m.put("ItemText", texts[i]);
			data.add(m);
		}
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, data,
				R.layout.result_item, new String[] { "ItemImage", "ItemText" },
				new int[] { R.id.itemImageView, R.id.itemTextView });
		resultGridView.setAdapter(simpleAdapter);

		backButton.setOnClickListener(new ResultCloseListener(this));
		redoButton.setOnClickListener(new ResultButtonListener(this));
		resultGridView.setOnItemClickListener(itemClickListener);

		handler = new ResultHandler(this);

		ScoreSummary summed = AnalysisActivity.querySpendTimeAndScore(database,
				paperViewId);
		ScoreSummary latest = AnalysisActivity.queryLatestScore(database,
				paperViewId);
		// The latest summary supplies the score shown and, from its correct field, the score row
		// id used for the counts below; the summed summary supplies the time spent and the total
		// score.
		latestScore = latest.getTotal();
		paperScoreId = latest.getCorrect();
		spendTime = summed.getWrong();
		totalScore = summed.getTotal();

		doneCount = AnalysisActivity.countQuestions(database, paperScoreId);
		wrongCount = AnalysisActivity.countErrors(database, paperScoreId);
		rightCount = doneCount - wrongCount;
		// With 8 done and 3 wrong, right is 5 and the rate is 500 / 8 = 62, because integer
		// division truncates; with none done, the rate is 0 rather than a division by zero.
		rightRate = doneCount == 0 ? 0 : rightCount * 100 / doneCount;
		// limitMinutes holds the paper's time limit, shown in minutes below.
		limitMinutes = ExamActivity.getTimeLimit(database, paperViewId);

		limitMinuteTextView.setText(String.valueOf(limitMinutes) + "分钟");
		// The value is in seconds, so 125 displays as 2 minutes 5 seconds.
		spendTimeTextView.setText(spendTime / 60 + "分" + spendTime % 60 + "秒");
		scoreTextView.setText(String.valueOf(latestScore) + "  ");
		allScoreTextView.setText(String.valueOf(totalScore));
		allDoneTextView.setText(String.valueOf(doneCount) + "道题");
		rightTextView.setText(String.valueOf(rightCount) + "道");
		wrongTextView.setText(String.valueOf(wrongCount) + "道");
		rightRateTextView.setText(String.valueOf(rightRate) + "%");
		// A finished paper labels the button as a retake; otherwise the button offers to continue
		// the exam.
		this.canRedo = PaperActivity.isPaperDone(database, paperViewId);
		if (canRedo) {
			redoButton.setText("重考");
		} else {
			redoButton.setText("继续考试");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The analytics pause and resume calls are kept paired with the lifecycle callbacks.
		AnalyticsAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onResume(this);
	}

}
