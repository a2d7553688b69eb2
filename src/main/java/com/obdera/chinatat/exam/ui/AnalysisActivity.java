/*
 * Shows exam analysis for one paper view. onCreate reads the paper view id and a status flag from
 * the intent, then either totals every score record of that view or takes only the newest one. The
 * static SQLite helpers supply the figures: summed or latest time and score, question and error
 * counts, and per-part lists of wrongly and rightly answered questions as maps keyed number,
 * partID and partName. Six summary rows go to analysisList and the two part lists to their own
 * ListViews, each resized to its rows and hidden when empty. openAnswers and the question-id
 * queries are not used in onCreate.
 */
package com.obdera.chinatat.exam.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.analytics.agent.AnalyticsAgent;
import com.obdera.chinatat.exam.d.ScoreSummary;
import com.obdera.chinatat.exam.util.ListViewUtil;
import com.chinacat.exam.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnalysisActivity extends Activity {

	SQLiteDatabase database;

	/**
	 * Starts at 1, but onCreate overwrites it from the paperViewID extra, which reads as 0 if the
	 * key is absent.
	 */
	int paperViewId = 1;
	/**
	 * True when the status extra is non-zero, which selects the all-records branch in onCreate.
	 */
	boolean reviewMode = true;
	/**
	 * Set only in the latest-record branch, from the _id of the newest score record.
	 */
	int paperScoreId;

	private int usedTime;
	private int score;
	private int totalCount;
	private int rightCount;
	private int errorCount;
	/**
	 * Holds a whole percentage, because the ratio is computed in int arithmetic before being
	 * widened to float.
	 */
	private float rightRate;
	/**
	 * Lists of maps from the part-stat queries; the size of each decides whether its part list is
	 * shown.
	 */
	ArrayList errorPartStats;
	ArrayList rightPartStats;
	/**
	 * Summary rows built in onCreate, using the same partName and number keys as the part stats.
	 */
	private ArrayList summaryItems = new ArrayList();

	private ListView mistakeCatalogList;// 查看错题
	private ListView rightCatalogList;// 查看对题
	private ListView analysisList;// 查看统计
	private TextView titleView;
	private Button backButton;

	/**
	 * Reads only the newest score record of the paper view by createTime, so LIMIT 1 makes the
	 * loop run at most once. The record's _id goes in via setCorrect, its spendTime via setWrong
	 * and its score via setTotal, and onCreate reads them back the same way. With no record, the
	 * summary stays as constructed.
	 */
	public static ScoreSummary queryLatestScore(SQLiteDatabase database,
			int paperViewId) {
		String arg[] = { paperViewId + "" };
		ScoreSummary score = new ScoreSummary();
		Cursor cursor = database
				.rawQuery(
						"select  _id,spendTime,score from QZ_MEMBER_PAPER_SCORE where paperViewID = ?  order by createTime desc LIMIT 1",
						arg);
		while (cursor.moveToNext()) {
			// XXX 错误的字段名
			score.setCorrect(cursor.getInt(0));
			score.setWrong(cursor.getInt(1));
			score.setTotal(cursor.getInt(2));
		}
		cursor.close();
		return score;
	}

	/**
	 * Returns ids of questions answered wrongly (result = 0) in one score record and listed in the
	 * error table for the given part. The bind order is score id, then part id, matching the
	 * placeholders.
	 */
	public static List queryErrorQuestionIdsByPart(SQLiteDatabase database,
			int paperScoreId, int partId) {
		List questionIds = new ArrayList();
		String arg[] = { paperScoreId + "", partId + "" };
		Cursor cursor = database
				.rawQuery(
						"select a.questionid from QZ_MEMBER_QUESTION_ERROR as a,QZ_PAPER_PART as b,QZ_MEMBER_PAPER_QUESTION as c  where c.questionid = a.questionid and c.result = 0 and a.partID = b._id and c.paperScoreID = ? and b._id = ? order by b.sequence Asc",
						arg);
		while (cursor.moveToNext()) {
			questionIds.add(cursor.getInt(0));
		}
		cursor.close();
		return questionIds;
	}

	/** 打开答题解析界面 */
	static void openAnswers(AnalysisActivity activity, ArrayList questionIds) {
		// The id list travels as a Serializable ArrayList extra next to this activity's
		// paperViewId, so paperViewId must already be set by onCreate.
		Intent intent = new Intent(activity, ExamAnswerActivity.class);
		intent.putExtra("questionIds", questionIds);
		intent.putExtra("paperViewID", activity.paperViewId);
		activity.startActivity(intent);
	}

	/**
	 * Sums spendTime and score over every score record of the view. An aggregate without GROUP BY
	 * returns exactly one row even when no record matches. The sums go into the wrong (time) and
	 * total (score) slots, as in queryLatestScore, so onCreate reads both branches alike.
	 */
	public static ScoreSummary querySpendTimeAndScore(SQLiteDatabase database,
			int paperViewId) {

		String arg[] = { paperViewId + "" };
		ScoreSummary score = new ScoreSummary();
		Cursor cursor = database
				.rawQuery(
						"select  sum(spendTime) as spendTime,sum(score) as score from QZ_MEMBER_PAPER_SCORE where paperViewID = ?",
						arg);
		while (cursor.moveToNext()) {
			score.setWrong(cursor.getInt(0));
			score.setTotal(cursor.getInt(1));
		}
		cursor.close();
		return score;
	}

	/**
	 * Same as queryErrorQuestionIdsByPart, but across every score record of the paper view, each
	 * question once, with no ordering.
	 */
	public static List queryErrorQuestionIdsByViewPart(SQLiteDatabase database,
			int paperViewId, int partId) {
		List questionIds = new ArrayList();
		// The part id binds first because b._id = ? comes before d.paperViewID = ? in the SQL;
		// swapping them would quietly match other rows.
		String arg[] = { partId + "", paperViewId + "" };
		Cursor cursor = database
				.rawQuery(
						"select distinct a.questionid from QZ_MEMBER_QUESTION_ERROR as a,QZ_PAPER_PART as b,QZ_MEMBER_PAPER_QUESTION as c, QZ_MEMBER_PAPER_SCORE as d where c.questionid = a.questionid and c.result = 0 and a.partID = b._id and c.paperScoreID = d._id and b._id = ? and d.paperViewID = ?",
						arg);
		while (cursor.moveToNext()) {
			questionIds.add(cursor.getInt(0));
		}
		cursor.close();
		return questionIds;
	}

	/**
	 * Counts the question rows of one score record; count(*) always yields one row, so the loop
	 * only reads it.
	 */
	public static int countQuestions(SQLiteDatabase database, int paperScoreId) {
		String arg[] = { paperScoreId + "" };
		int count = 0;
		Cursor cursor = database
				.rawQuery(
						"select count(*) from QZ_MEMBER_PAPER_QUESTION where paperScoreID = ?",
						arg);
		while (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return count;
	}

	/**
	 * Mirrors queryErrorQuestionIdsByPart, using the right-answer table and result = 1.
	 */
	public static ArrayList queryRightQuestionIdsByPart(SQLiteDatabase database,
			int paperScoreId, int partId) {
		ArrayList questionIds = new ArrayList();
		String arg[] = { paperScoreId + "", partId + "" };
		Cursor cursor = database
				.rawQuery(
						"select a.questionid from QZ_MEMBER_QUESTION_RIGHT as a,QZ_PAPER_PART as b,QZ_MEMBER_PAPER_QUESTION as c  where c.questionid = a.questionid and c.result = 1 and a.partID = b._id and c.paperScoreID = ? and b._id = ? order by b.sequence Asc",
						arg);
		while (cursor.moveToNext()) {
			questionIds.add(cursor.getInt(0));
		}
		cursor.close();
		return questionIds;
	}

	/**
	 * Counts question rows over all score records of the view, so a question answered in three
	 * attempts counts three times.
	 */
	public static int countQuestionsByView(SQLiteDatabase database,
			int paperViewId) {
		String arg[] = { paperViewId + "" };
		int count = 0;
		Cursor cursor = database
				.rawQuery(
						"select count(*) from QZ_MEMBER_PAPER_QUESTION as a, QZ_MEMBER_PAPER_SCORE as b where a.paperScoreID = b._id and b.paperViewID = ?",
						arg);
		while (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return count;
	}

	/**
	 * Mirrors queryErrorQuestionIdsByViewPart for correct answers, with the same part-then-view
	 * bind order; distinct keeps each question once across attempts.
	 */
	public static ArrayList queryRightQuestionIdsByViewPart(
			SQLiteDatabase database, int paperViewId, int partId) {
		ArrayList questionIds = new ArrayList();
		String arg[] = { partId + "", paperViewId + "" };
		Cursor cursor = database
				.rawQuery(
						"select distinct a.questionid from QZ_MEMBER_QUESTION_RIGHT as a,QZ_PAPER_PART as b,QZ_MEMBER_PAPER_QUESTION as c, QZ_MEMBER_PAPER_SCORE as d where c.questionid = a.questionid and c.result = 1 and a.partID = b._id and c.paperScoreID = d._id and b._id = ? and d.paperViewID = ?",
						arg);
		while (cursor.moveToNext()) {
			questionIds.add(cursor.getInt(0));
		}
		cursor.close();
		return questionIds;
	}

	/**
	 * Counts wrong answers (result = 0) within one score record.
	 */
	public static int countErrors(SQLiteDatabase database, int paperScoreId) {
		String arg[] = { paperScoreId + "" };
		int count = 0;
		Cursor cursor = database
				.rawQuery(
						"select count(*) from QZ_MEMBER_PAPER_QUESTION where paperScoreID = ? and result = 0",
						arg);
		while (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return count;
	}

	/**
	 * Counts wrong answers over every attempt of the view, per attempt, in the same way as
	 * countQuestionsByView.
	 */
	public static int countErrorsByView(SQLiteDatabase database, int paperViewId) {
		String arg[] = { paperViewId + "" };
		int count = 0;
		Cursor cursor = database
				.rawQuery(
						"select count(*) from QZ_MEMBER_PAPER_QUESTION as a, QZ_MEMBER_PAPER_SCORE as b where a.paperScoreID = b._id and b.paperViewID = ? and result = 0",
						arg);
		while (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return count;
	}

	/**
	 * Builds one map per part that has a wrong answer in the record, in part sequence order;
	 * number is count(b._id), the joined rows for that part.
	 */
	private static List queryErrorPartStats(SQLiteDatabase database,
			int paperScoreId) {
		List stats = new ArrayList();
		String arg[] = { paperScoreId + "" };
		Cursor cursor = database
				.rawQuery("select count(b._id), a.partID as partID,b.partName as partName from QZ_MEMBER_QUESTION_ERROR as a,QZ_PAPER_PART as b,QZ_MEMBER_PAPER_QUESTION as c  where  c.questionid = a.questionid and c.result = 0 and a.partID = b._id and c.paperScoreID = ? group by b._id order by b.sequence Asc",
						arg);
		while (cursor.moveToNext()) {
			Map m = new HashMap();
			m.put("number", cursor.getInt(0));
			m.put("partID", cursor.getInt(1));
			m.put("partName", cursor.getString(2));
			stats.add(m);
		}

		cursor.close();
		return stats;
	}

	/**
	 * Unlike queryErrorPartStats, this spans all records of the view and counts distinct question
	 * ids. A question missed in two attempts counts once here, while countErrorsByView counts it
	 * twice.
	 */
	private static List queryErrorPartStatsByView(SQLiteDatabase database,
			int paperViewId) {
		List stats = new ArrayList();
		String arg[] = { paperViewId + "" };
		Cursor cursor = database
				.rawQuery("select count(distinct a.questionid) ,a.partID as partID,b.partName as partName from QZ_MEMBER_QUESTION_ERROR as a,QZ_PAPER_PART as b,QZ_MEMBER_PAPER_QUESTION as c, QZ_MEMBER_PAPER_SCORE as d where c.questionid = a.questionid and c.result = 0 and a.partID = b._id and c.paperScoreID = d._id and d.paperViewID = ? group by b._id order by b.sequence Asc",
						arg);
		while (cursor.moveToNext()) {
			Map m = new HashMap();
			m.put("number", cursor.getInt(0));
			m.put("partID", cursor.getInt(1));
			m.put("partName", cursor.getString(2));
			stats.add(m);
		}
		cursor.close();
		return stats;
	}

	/**
	 * The right-answer counterpart of queryErrorPartStats, with result = 1 and the right-answer
	 * table.
	 */
	private static ArrayList queryRightPartStats(SQLiteDatabase database,
			int paperScoreId) {
		ArrayList stats = new ArrayList();
		String arg[] = { paperScoreId + "" };
		Cursor cursor = database
				.rawQuery(
						"select count(b._id), a.partID as partID,b.partName as partName from QZ_MEMBER_QUESTION_RIGHT as a,QZ_PAPER_PART as b,QZ_MEMBER_PAPER_QUESTION as c  where  c.questionid = a.questionid and c.result = 1 and a.partID = b._id and c.paperScoreID = ? group by b._id order by b.sequence Asc",
						arg);
		while (cursor.moveToNext()) {
			Map m = new HashMap();
			m.put("number", cursor.getInt(0));
			m.put("partID", cursor.getInt(1));
			m.put("partName", cursor.getString(2));
			stats.add(m);
		}
		cursor.close();
		return stats;
	}

	/**
	 * The right-answer counterpart of queryErrorPartStatsByView; a question answered correctly in
	 * several attempts counts once per part.
	 */
	private static ArrayList queryRightPartStatsByView(SQLiteDatabase database,
			int paperViewId) {
		ArrayList stats = new ArrayList();
		String arg[] = { paperViewId + "" };
		Cursor cursor = database
				.rawQuery(
						"select count(distinct a.questionid) ,a.partID as partID,b.partName as partName from QZ_MEMBER_QUESTION_RIGHT as a,QZ_PAPER_PART as b,QZ_MEMBER_PAPER_QUESTION as c, QZ_MEMBER_PAPER_SCORE as d where c.questionid = a.questionid and c.result = 1 and a.partID = b._id and c.paperScoreID = d._id and d.paperViewID = ? group by b._id order by b.sequence Asc",
						arg);
		while (cursor.moveToNext()) {
			Map m = new HashMap();
			m.put("number", cursor.getInt(0));
			m.put("partID", cursor.getInt(1));
			m.put("partName", cursor.getString(2));
			stats.add(m);
		}
		cursor.close();
		return stats;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.analysis_layout);

		this.database = ModelApplication.database;
		// getExtras() is dereferenced directly, so the starting intent must carry extras or this
		// line throws.
		this.paperViewId = this.getIntent().getExtras().getInt("paperViewID");
		this.reviewMode = this.getIntent().getExtras().getInt("status") != 0;
		this.mistakeCatalogList = (ListView) this
				.findViewById(R.id.ListView_MistakeCatalog);
		rightCatalogList = (ListView) findViewById(R.id.ListView_RightCatalog);
		this.analysisList = (ListView) this
				.findViewById(R.id.ListView_Analysis);
		this.backButton = (Button) this.findViewById(R.id.backButton);
		this.titleView = (TextView) this.findViewById(R.id.titlebarTextView);
		this.titleView.setText("考试分析");

		// A transparent selector, so tapping a summary row shows no highlight.
		this.analysisList.setSelector(new ColorDrawable(
				Color.TRANSPARENT));
		/* 设置分类列表点击事件 */
		this.mistakeCatalogList.setOnItemClickListener(new AnalysisPartClickListener(
				this));

		/* 设置分类列表点击事件 */
		this.rightCatalogList.setOnItemClickListener(new AnalysisDetailClickListener(this));

		/* 关闭分析页面按钮设置 */
		this.backButton.setOnClickListener(new AnalysisCloseListener(this));

		// status 非0时统计该试卷的全部作答记录，否则只统计最近一次
		if (reviewMode) {
			// In this branch, wrong holds the summed time and total holds the summed score, as
			// querySpendTimeAndScore fills them.
			ScoreSummary summary = querySpendTimeAndScore(database, paperViewId);
			usedTime = summary.getWrong();
			this.score = summary.getTotal();
			totalCount = countQuestionsByView(database, paperViewId);
			errorCount = countErrorsByView(database, paperViewId);
			// The right count is derived, not queried: every question row not marked result = 0
			// counts as right.
			rightCount = totalCount - errorCount;
			if (totalCount > 0) {
				// The integer division happens before the float assignment, so 7 right of 9 gives
				// 700 / 9 = 77, stored as 77.0 and shown as "77.0%". The totalCount guard avoids
				// dividing by zero when there are no question rows.
				this.rightRate = (100 * rightCount / totalCount);
			} else {
				this.rightRate = 0;
			}
			errorPartStats = (ArrayList) queryErrorPartStatsByView(database,
					paperViewId);

			rightPartStats = queryRightPartStatsByView(database, paperViewId);

		} else {
			ScoreSummary summary = queryLatestScore(database, paperViewId);
			usedTime = summary.getWrong();
			this.score = summary.getTotal();
			// The newest record's _id, carried in the correct slot, limits every following query
			// to that one attempt.
			paperScoreId = summary.getCorrect();
			totalCount = countQuestions(database, paperScoreId);
			errorCount = countErrors(database, paperScoreId);
			rightCount = totalCount - errorCount;
			if (totalCount > 0) {
				this.rightRate = (100 * rightCount / totalCount);
			} else {
				this.rightRate = 0;
			}
			// The cast holds because queryErrorPartStats builds an ArrayList.
			errorPartStats = (ArrayList) queryErrorPartStats(database,
					paperScoreId);

			rightPartStats = queryRightPartStats(database, paperScoreId);
		}

		HashMap scoreM = new HashMap();
		scoreM.put("partName", this.getResources().getString(R.string.txt_score));
		scoreM.put("number", score + "分");
		summaryItems.add(scoreM);

		HashMap usedTimeM = new HashMap();
		usedTimeM.put("partName", this.getResources().getString(R.string.txt_usetime));
		// Formats usedTime as seconds, so 125 becomes "2分5秒".
		usedTimeM.put("number", (usedTime / 60) + "分" + (usedTime % 60) + "秒");
		summaryItems.add(usedTimeM);

		HashMap totalM = new HashMap();
		totalM.put("partName", this.getResources().getString(R.string.txt_totalQuestion));
		totalM.put("number", totalCount + "");
		summaryItems.add(totalM);

		HashMap rightM = new HashMap();
		rightM.put("partName", this.getResources().getString(R.string.txt_right));
		rightM.put("number", rightCount + "");
		summaryItems.add(rightM);

		HashMap errorM = new HashMap();
		errorM.put("partName", this.getResources().getString(R.string.txt_error));
		errorM.put("number", errorCount + "");
		summaryItems.add(errorM);

		HashMap rightRateM = new HashMap();
		rightRateM.put("partName", this.getResources().getString(R.string.txt_right_rate));
		rightRateM.put("number", this.rightRate + "%");
		summaryItems.add(rightRateM);

		AnalysisSummaryAdapter summaryAdapter = new AnalysisSummaryAdapter(this,
				this, summaryItems);
		this.analysisList.setAdapter(summaryAdapter);
		// Called after setAdapter, because a ListView has no rows to size from before it has an
		// adapter.
		ListViewUtil.setListViewHeightBasedOnChildren(this.analysisList);

		// An empty part list is set GONE, so it takes no space and gets no adapter.
		if (this.errorPartStats.size() > 0) {
			this.mistakeCatalogList.setVisibility(View.VISIBLE);
			AnalysisAdapter catalogAdapter = new AnalysisAdapter(this, this,
					errorPartStats);

			this.mistakeCatalogList.setAdapter(catalogAdapter);
			ListViewUtil.setListViewHeightBasedOnChildren(this.mistakeCatalogList);
		} else {
			this.mistakeCatalogList.setVisibility(View.GONE);
		}

		if (rightPartStats.size() > 0) {
			this.rightCatalogList.setVisibility(View.VISIBLE);
			AnalysisAdapter rightCatalogAdapter = new AnalysisAdapter(
					this, this,
					rightPartStats);

			this.rightCatalogList.setAdapter(rightCatalogAdapter);
			ListViewUtil.setListViewHeightBasedOnChildren(this.rightCatalogList);
		} else {
			this.rightCatalogList.setVisibility(View.GONE);
		}

	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pause and resume are both reported so analytics can pair them for this screen.
		AnalyticsAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onResume(this);
	}
}
