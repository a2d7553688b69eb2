/*
 * Builds a four-row summary: favorite questions, wrong questions, right questions and finished
 * papers. Each row is a map with a "title" and a "message" holding the count, in that fixed order,
 * bound to a FavoriteAdapter. Counts are rows in the matching tables of ModelApplication.database.
 * loadStatistics runs in onCreate and again in onRestart, so returning from another screen shows
 * current counts. Item clicks go to FavoriteItemClickListener.
 */
package com.obdera.chinatat.exam.ui;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Html;
import android.widget.ListView;

import com.obdera.chinatat.exam.common.BaseActivity;
import com.chinacat.exam.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 收藏夹页面
 */

public class FavoriteActivity extends BaseActivity {
	private FavoriteAdapter mAdapter;
	private ListView mListView;
	Html.ImageGetter imageGetter;
	/**
	 * The counts below hold the values from the most recent loadStatistics run.
	 */
	int doneCount;
	int favoriteCount;
	int wrongCount;
	int rightCount;
	{
		imageGetter = new FavoriteImageGetter(this);
	}

	@Override
	public final void initLayout() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorite_layout);
		mListView = (ListView) findViewById(R.id.ListView_MistakeCatalog);
		mListView.setOnItemClickListener(new FavoriteItemClickListener(this));
		loadStatistics();
	}

	/**
	 * Counts every row of qz_member_paper_done through the cursor's getCount. Any exception is
	 * printed and 0 is returned.
	 */
	private static int countPaperDone(SQLiteDatabase database) {
		int result = 0;
		try {
			Cursor countcursor = database
					.rawQuery(
							"select _id from qz_member_paper_done",
							null);
			if (countcursor.getCount() > 0) {
				result = countcursor.getCount();
			}
			countcursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Each count comes from getCount on a select of _id, so it equals the table's row count. Each
	 * cursor is closed before the next query runs.
	 */
	private void loadStatistics() {
		int size = 0;
		ArrayList mydata = new ArrayList();
		HashMap map = new HashMap();
		Cursor cursor = ModelApplication.database
				.rawQuery("select _id from qz_member_fav_ques",
						null);
		if (cursor.getCount() > 0) {
			size = cursor.getCount();
		}
		cursor.close();
		favoriteCount = size;
		map.put("title", "收藏的题");
		map.put("message", String.valueOf(favoriteCount));
		mydata.add(map);
		HashMap item2 = new HashMap();
		Cursor cursor2 = ModelApplication.database
				.rawQuery("select _id from qz_member_question_error",
						null);
		int wrongcount = 0;
		if (cursor2.getCount() > 0) {
			wrongcount = cursor2.getCount();
		}
		cursor2.close();
		wrongCount = wrongcount;
		item2.put("title", "错题");
		item2.put("message", String.valueOf(wrongCount));
		mydata.add(item2);

		HashMap item3 = new HashMap();
		Cursor cursor3 = ModelApplication.database
				.rawQuery("select _id from qz_member_question_right",
						null);
		int rightcount = 0;
		if (cursor3.getCount() > 0) {
			rightcount = cursor3.getCount();
		}
		cursor3.close();
		rightCount = rightcount;
		item3.put("title", "正确的题");
		item3.put("message", String.valueOf(rightCount));
		mydata.add(item3);

		HashMap item4 = new HashMap();
		doneCount = countPaperDone(ModelApplication.database);
		item4.put("title", "已考完的试卷");
		item4.put("message", String.valueOf(doneCount));
		mydata.add(item4);
		mAdapter = new FavoriteAdapter(this, getApplicationContext(), mydata);
		mListView.setAdapter(mAdapter);
	}

	/**
	 * Counts are reloaded on every restart, so a favorite or answer changed elsewhere shows when
	 * the user returns.
	 */
	@Override
	protected void onRestart() {
		loadStatistics();
		super.onRestart();
	}
}
