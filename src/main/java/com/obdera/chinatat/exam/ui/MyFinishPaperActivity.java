/*
 * Lists the papers the user has finished, each with its total score and its total time taken. It
 * reads the finished papers from the shared database in ModelApplication. For every paper it runs
 * a second query that sums that paper's score rows. It builds one map per paper with the keys
 * paperViewID, paperName, score and spendTime, and shows them through FinishPaperAdapter. A back
 * button and item clicks are handled by separate listener classes.
 */
package com.obdera.chinatat.exam.ui;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.analytics.agent.AnalyticsAgent;
import com.chinacat.exam.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MyFinishPaperActivity extends Activity {
	private Button backButton;
	private TextView titleTextView;
	private ListView listView;
	private FinishPaperAdapter adapter;
	ArrayList papers;
	private ModelApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finish_paper_layout);
		this.listView = (ListView) findViewById(R.id.listView_Paper);
		this.backButton = (Button) findViewById(R.id.backButton);
		this.titleTextView = (TextView) findViewById(R.id.titlebarTextView);
		this.titleTextView.setText("已考完的试卷");
		this.listView
				.setOnItemClickListener(new FinishPaperItemClickListener(this));
		this.backButton.setOnClickListener(new FinishPaperCloseClickListener(
				this));
		app = (ModelApplication) this.getApplicationContext();
		SQLiteDatabase database = ModelApplication.database;
		// This local list shadows the field until the field is assigned after the loop.
		ArrayList papers = new ArrayList();
		Cursor paperCursor = database
				.rawQuery(
						"select _id,paperName from qz_member_paper_done", null);
		while (paperCursor.moveToNext()) {
			HashMap map = new HashMap();
			map.put("paperViewID", paperCursor.getInt(paperCursor
					.getColumnIndex("_id")));
			map.put("paperName",
					paperCursor.getString(paperCursor.getColumnIndex("paperName")));
			// The second query runs once per paper and sums that paper's score rows, as the
			// papers tab does.
			Cursor scoreCursor = database.rawQuery(
					"select sum(spendTime) as spendTime,sum(score) as score from qz_member_paper_score where paperViewID = ?",
					new String[] { map.get("paperViewID") + "" });
			// An aggregate without GROUP BY returns exactly one row, so this loop runs once per
			// paper.
			while (scoreCursor.moveToNext()) {
				map.put(
						"score",
						scoreCursor.getString(scoreCursor.getColumnIndex("score"))
								+ "分");
				int spendTimeBySecond = scoreCursor.getInt(scoreCursor
						.getColumnIndex("spendTime"));

				// Seconds are split into minutes and the remainder, so 125 seconds is shown as
				// "2分5秒".
				map.put("spendTime", spendTimeBySecond / 60 + "分"
						+ spendTimeBySecond % 60 + "秒");

			}
			papers.add(map);
			// Each score cursor is closed inside the outer loop, so only one is open at any time.
			scoreCursor.close();

		}
		paperCursor.close();
		this.papers = papers;
		this.adapter = new FinishPaperAdapter(this,
				getApplicationContext(), this.papers);
		this.listView.setAdapter(this.adapter);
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

}
