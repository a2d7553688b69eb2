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

/**
 * Lists finished papers from qz_member_paper_done, each with a score and a time taken.
 */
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
		// Depends on the database opened in ModelApplication.onCreate; if that failed, this is
		// null.
		SQLiteDatabase database = ModelApplication.database;
		ArrayList papers = new ArrayList();
		Cursor cursor_0 = database
				.rawQuery(
						"select _id,paperName from qz_member_paper_done", null);
		while (cursor_0.moveToNext()) {
			HashMap map = new HashMap();
			map.put("paperViewID", cursor_0.getInt(cursor_0
					.getColumnIndex("_id")));
			map.put("paperName",
					cursor_0.getString(cursor_0.getColumnIndex("paperName")));
			// The second query runs once per paper and sums that paper's score rows, as the
			// papers tab does.
			Cursor cursor_1 = database.rawQuery(
					"select sum(spendTime) as spendTime,sum(score) as score from qz_member_paper_score where paperViewID = ?",
					new String[] { map.get("paperViewID") + "" });
			while (cursor_1.moveToNext()) {
				map.put(
						"score",
						cursor_1.getString(cursor_1.getColumnIndex("score"))
								+ "分");
				int spendTimeBySecond = cursor_1.getInt(cursor_1
						.getColumnIndex("spendTime"));

				map.put("spendTime", spendTimeBySecond / 60 + "分"
						+ spendTimeBySecond % 60 + "秒");

			}
			papers.add(map);
			// The inner cursor is closed on every pass, so only one stays open at a time.
			cursor_1.close();

		}
		cursor_0.close();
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
