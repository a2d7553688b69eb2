/*
 * Shows the result of the paper view named by the "paperViewID" extra: time limit, time, score,
 * question count, right and wrong counts, and right rate. onCreate computes all of these once
 * through static queries in AnalysisActivity and ExamActivity. Through
 * PaperResultItemClickListener, a two-item grid leads to the cumulative analysis (openAnalysis) or
 * to the view's error questions (openErrorQuestions). The static delete helpers remove the done
 * marker, the score rows and the per-question rows of a view. deleteScoreQuestions finds its rows
 * through the score rows, so it has to run before deletePaperScores.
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

public class PaperResultActivity extends Activity{
	int paperViewId;
	private TextView limitMinuteTextView,spendTimeTextView,scoreTextView,allDoneTextView,rightTextView,wrongTextView,rightRateTextView,titlebarTextView;
	private GridView resultGridView;
	private Button backButton,redoButton;
	private int limitMinutes,spendTime,score,totalCount,rightCount,wrongCount,rightRate,totalScore;
	private boolean finished = false;
	private Handler handler;
	private PaperResultActivity thisActivity;
	SQLiteDatabase database;
	private ModelApplication app;
	/**
	 * Created in the field initializer with this activity, before onCreate runs, and attached to
	 * the grid in onCreate.
	 */
	private AdapterView.OnItemClickListener gridItemClickListener = new PaperResultItemClickListener(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paper_result_layout);
		paperViewId = getIntent().getExtras().getInt("paperViewID");
		thisActivity = this;
		app = (ModelApplication) getApplicationContext();
		database = ((ModelApplication) getApplicationContext()).database;
		limitMinuteTextView = (TextView) findViewById(R.id.limitMinuteTextView);
		spendTimeTextView = (TextView) findViewById(R.id.spendTimeTextView);
		scoreTextView = (TextView) findViewById(R.id.scoreTextView);
		allDoneTextView = (TextView) findViewById(R.id.allDoneTextView);
		rightRateTextView = (TextView) findViewById(R.id.rightRateTextView);
		resultGridView = (GridView) findViewById(R.id.resultGridView);
		backButton = (Button) findViewById(R.id.backButton);
		redoButton = (Button) findViewById(R.id.btn_redo);
		titlebarTextView = (TextView) findViewById(R.id.titlebarTextView);
		titlebarTextView.setText("考试得分");
		rightTextView = (TextView) findViewById(R.id.rightTextView);
		wrongTextView = (TextView) findViewById(R.id.wrongTextView);
		resultGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// images and titles are parallel arrays, and the loop turns the pair at index i into one
		// grid row. SimpleAdapter maps the "ItemImage" and "ItemText" keys onto itemImageView and
		// itemTextView, in that order.
		Integer[] images = {R.drawable.result_icon_2
															,R.drawable.result_icon_3};
		String[] titles = {"累计考试分析"
													,"累计错题"};
		ArrayList data = new ArrayList();
		for(int i=0;i<2;i++){
			Map row = new HashMap();
			row.put("ItemImage", images[i]);
			row.put("ItemText", titles[i]);
			data.add(row);
		}	
		SimpleAdapter adapter = new SimpleAdapter(this,
							          data,
							          R.layout.result_item,
							          new String[] {"ItemImage","ItemText" },
							          new int[] {R.id.itemImageView
							                     ,R.id.itemTextView
							          			});
		resultGridView.setAdapter(adapter);
		backButton.setOnClickListener(new PaperResultCloseListener(this));
		redoButton.setOnClickListener(new PaperResultExamListener(this));
		resultGridView.setOnItemClickListener(gridItemClickListener);
		handler = new PaperResultHandler(this);
		//计算成绩
		ScoreSummary scoreSummary = AnalysisActivity.querySpendTimeAndScore(database, paperViewId);
		this.score = scoreSummary.getTotal();
		this.spendTime = scoreSummary.getWrong();
		this.totalScore = scoreSummary.getTotal();
		//1.取总共来考试的题数
		this.totalCount = AnalysisActivity.countQuestionsByView(database, paperViewId);
		//2.取错题个数
		this.wrongCount = AnalysisActivity.countErrorsByView(database, paperViewId);
		//3.算出对的个数
		this.rightCount = this.totalCount - this.wrongCount;
		//4.算对题率
		this.rightRate = this.totalCount==0?0:this.rightCount*100/this.totalCount;
		//5.限制时间
		this.limitMinutes = ExamActivity.getTimeLimit(database, paperViewId);
		//显示出来
		limitMinuteTextView.setText(String.valueOf(this.limitMinutes)+"分钟");
		// spendTime holds getWrong from the score summary and is shown as minutes and seconds; for
		// example 125 shows as "2分5秒".
		spendTimeTextView.setText(this.spendTime/60+"分"+this.spendTime%60+"秒");
		scoreTextView.setText(String.valueOf(score)+"  ");
		allDoneTextView.setText(String.valueOf(this.totalCount)+"道题");
		// rightCount is the total minus the wrong count, so every question not counted as wrong is
		// shown as right.
		rightTextView.setText(String.valueOf(rightCount)+"道");
		wrongTextView.setText(String.valueOf(this.wrongCount)+"道");
		// rightRate is an integer percentage truncated by integer division, and 0 when there are
		// no questions. For example, 17 right of 20 gives 85, and 2 right of 3 gives 66.
		rightRateTextView.setText(String.valueOf(rightRate)+"%");
	}
	public static void deletePaperDone(SQLiteDatabase database, int paperViewID){
		// Removes the view's row from qz_member_paper_done, the row that isPaperDone looks for.
		String sql = "delete from qz_member_paper_done where _id = "+paperViewID;
		database.execSQL(sql);
	}
	// opens the cumulative analysis for this paper view
	static void openAnalysis(PaperResultActivity activity){
		// Sends the view id under "paperViewID" and a "status" of 1 as a Bundle.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("paperViewID", activity.paperViewId);
		bundle.putInt("status", 1);
		intent.setClass(activity, AnalysisActivity.class);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
	public static void deleteScoreQuestions(SQLiteDatabase database, int paperViewID){
		// Deletes the per-question rows of each score row of the view, one DELETE per score id.
		// The score rows must still exist, so this runs before deletePaperScores.
		String sql = "select _id from qz_member_paper_score where paperViewID = "+paperViewID;
		Cursor cursor = database.rawQuery(sql,null);
		while(cursor.moveToNext()){
			sql = "delete from qz_member_paper_question where paperScoreID = "+cursor.getInt(0);
			database.execSQL(sql);
		}
		cursor.close();
	}
	// opens the error questions of this paper view, if there are any
	static void openErrorQuestions(PaperResultActivity activity){
		SQLiteDatabase database = activity.database;
		int paperViewId = activity.paperViewId;
		List questionIdList = new ArrayList();
		// Error questions reached through this view's score rows. A question recorded in several
		// attempts comes back once.
		String sql = "select distinct a.questionid from QZ_MEMBER_QUESTION_ERROR as a,QZ_PAPER_PART as b,QZ_MEMBER_PAPER_QUESTION as c, QZ_MEMBER_PAPER_SCORE as d "
							+ "where c.questionid = a.questionid and c.result = 0 and a.partID = b._id and c.paperScoreID = d._id and d.paperViewID = ?";
		// Only answers stored with result 0 are included, and only when the error record's partID
		// matches a QZ_PAPER_PART row. The view id is bound as a string.
		Cursor cursor = database.rawQuery(sql,new String[]{paperViewId+""});
		while(cursor.moveToNext()){
			questionIdList.add(cursor.getInt(0));
		}
		cursor.close();
		// The cast lets putExtra take the list as Serializable, which List itself is not declared
		// to be. The list was built as an ArrayList, so the cast holds.
		ArrayList questionIds = (ArrayList) questionIdList;
		// With no error questions nothing is started, and the grid click has no visible effect.
		if(questionIds.size()>0){
			Intent intent = new Intent(activity,ExamAnswerActivity.class);
			intent.putExtra("questionIds", questionIds);
			intent.putExtra("paperViewID", activity.paperViewId);
			activity.startActivity(intent);
		}
	}
	public static void deletePaperScores(SQLiteDatabase database,int paperViewID){
		// Deletes all score rows of the view. Their per-question rows have to be removed first
		// with deleteScoreQuestions, which looks them up through these rows.
		String sql = "delete from qz_member_paper_score where paperViewID = "+paperViewID;
		database.execSQL(sql);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// AnalyticsAgent is told of each pause here and of each resume in onResume, keeping the
		// two calls paired.
		AnalyticsAgent.onPause(this);  
	}
	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onResume(this); 
	}
}
