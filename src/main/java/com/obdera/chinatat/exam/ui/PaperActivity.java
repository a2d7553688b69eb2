/*
 * Lists the exam papers (qz_paper_view rows of paperType 0, newest paper year first) with the
 * member's summed score and time for each, and starts ExamActivity for a chosen paper.
 * loadPaperList builds the row maps and installs a new adapter. It runs in onCreate, on every
 * onRestart, and through PaperUpdateServiceReceiver when the update broadcast arrives.
 * loadStrategies and isPaperDone are static queries that take the database as a parameter.
 */
package com.obdera.chinatat.exam.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import com.obdera.chinatat.exam.common.BaseActivity;
import com.chinacat.exam.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PaperActivity extends BaseActivity {
	private ListView paperListView;
	private PaperAdapter adapter;
	Button sequenceButton;
	private ModelApplication app;
	/**
	 * Row maps keyed "paperViewId", "paperName", "score" and "spendTime", replaced as a whole on
	 * each reload.
	 */
	ArrayList paperRows;
	private PaperUpdateServiceReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paper_layout);
		paperListView = (ListView) findViewById(R.id.listView_Paper);
		sequenceButton = (Button) findViewById(R.id.btn_sequence);
		paperListView.setOnItemClickListener(new PaperItemClickListener(this));
		sequenceButton.setOnClickListener(new PaperSortClickListener(this));
		loadApplication();
		loadPaperList();
		// The list is reloaded whenever the update broadcast arrives while the receiver is
		// registered, until onDestroy.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.obdera.chinatat.exam.updateservice");
		receiver = new PaperUpdateServiceReceiver(this);
		this.registerReceiver(receiver, intentFilter);
	}
	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}
	/**
	 * Returns one map per phone_type_strategy row, with keys "id" and "name", in the order SQLite
	 * returns them.
	 */
	public static ArrayList loadStrategies(SQLiteDatabase database){
		String sql = "select _id,strategyName from phone_type_strategy" ;
		Cursor cursor = database.rawQuery(sql,null);
		ArrayList strategies = new ArrayList();
		while(cursor.moveToNext()){
			Map row = new HashMap();
			row.put("id", cursor.getInt(0));
			row.put("name", cursor.getString(1));
			strategies.add(row);
		}
		cursor.close();
		return strategies;
	}
	final void loadApplication() {
		this.app = ((ModelApplication)getApplicationContext());
	}
	@Override
	final public void initLayout() {
	}
	@Override
	protected void onRestart() {
		// Reloads before super.onRestart so that coming back to this screen shows the current
		// totals.
		loadPaperList();
		super.onRestart();
	}
	/**
	 * True when qz_member_paper_done has a row whose _id is the paper view id. The int is
	 * concatenated into the SQL.
	 */
	public static boolean isPaperDone(SQLiteDatabase database,int paperViewID){
		String sql = "select _id from qz_member_paper_done where _id ="+paperViewID;
		Cursor cursor = database.rawQuery(sql,null);
		boolean haveDone = false;
		if(cursor.getCount()>0){
			haveDone = true;
		}
		cursor.close();
		return haveDone;
	}
	final void loadPaperList(){
		SQLiteDatabase database = ModelApplication.database;
		ArrayList paperList = new ArrayList();
		// Views are joined to qz_paper only to filter on paperType and to sort by paperyear.
		String sql = "select a._id,a.paperName from qz_paper_view as a,qz_paper as b where a.paperid = b._id and paperType=0 order by b.paperyear desc";
		Cursor cursor = database.rawQuery(sql,null);
		while(cursor.moveToNext()){
			HashMap row = new HashMap();
			int id = cursor.getInt(cursor.getColumnIndex("_id"));
			row.put("paperViewId", id);
			row.put("paperName", cursor.getString(cursor.getColumnIndex("paperName")));
			// This is an aggregate without GROUP BY. When the view has no score rows the score sum
			// is NULL, which the check below turns into "0分".
			String sql2 = "select sum(spendTime) as spendTime,sum(score) as score from qz_member_paper_score where paperviewid = "+id;
			Cursor cursor2 = database.rawQuery(sql2, null);
			if(cursor2.moveToNext()){
				String score = cursor2.getString(cursor2.getColumnIndex("score"));
				if(score==null || score.equals("")){
					row.put("score","0分");
				}else{
					row.put("score",score+"分");
				}
				int spendTime = cursor2.getInt(cursor2.getColumnIndex("spendTime"));
				// Seconds are shown as minutes and seconds; for example 125 becomes "2分5秒".
				row.put("spendTime", spendTime/60+"分"+spendTime%60+"秒");
			}else{
				row.put("score","0分");
				row.put("spendTime", "0分0秒");
			}
			paperList.add(row);
			cursor2.close();
		}
		cursor.close();
		// A new adapter is set on each reload instead of updating the old one.
		this.paperRows = paperList;
		this.adapter = new PaperAdapter(this,getApplicationContext(),paperRows);
		this.paperListView.setAdapter(this.adapter);
	}
	/**
	 * Passes the view id under "paperViewID" and the question id list under "questionIds".
	 */
	protected final void startExam(int paperViewId,ArrayList questionIds){
		Intent intent = new Intent(this,ExamActivity.class);
		intent.putExtra("paperViewID", paperViewId);
		intent.putExtra("questionIds", questionIds);
		startActivity(intent);
	}
}
