/*
 * Shows a two-level catalogue of the questions the user has marked as error, favorite or right;
 * the "action" intent extra picks which. onCreate fills parts with one row per question view type
 * (number, partID, partName). In the same order, it adds to childQuestionLists the per-category
 * counts for each view type, then hands both lists to MyQuestionCatalogAdapter. The three families
 * of static loaders run the same SQL against QZ_MEMBER_FAV_QUES, QZ_MEMBER_QUESTION_ERROR or
 * QZ_MEMBER_QUESTION_RIGHT. The public id loaders return the question ids of one view type, or of
 * one view type and category. startActivity tags outgoing intents when the action is "error".
 */
package com.obdera.chinatat.exam.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.analytics.agent.AnalyticsAgent;
import com.chinacat.exam.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyQuestionCatalogActivity extends Activity{
	
	private ExpandableListView catalogListView;
	private Button backButton;
	private TextView titleTextView;
	private MyQuestionCatalogAdapter adapter;
	/**
	 * Parallel lists: childQuestionLists.get(i) holds the category rows of the view type in
	 * parts.get(i), so both are filled in one loop in the same order. For an action other than the
	 * three known ones, both stay empty.
	 */
	List parts = new ArrayList();
	List childQuestionLists = new ArrayList();
	public String action;
	
	/**
	 * Taken from the application in onCreate. The loaders receive it as a parameter and close each
	 * cursor they open.
	 */
	public SQLiteDatabase database;
	/*
	 *loading favorite question
	 */
	private static List loadFavoriteTypeCounts(SQLiteDatabase database){
		// Builds one map per view type that has at least one favorite, keyed "number", "partID"
		// (the qz_question_type _id) and "partName". These rows become the groups of the list.
		List rows = new ArrayList();
		// The three-table join yields one row per favorite record, so count(b._id) within each
		// group is the number of those records for the view type. For example, favorites on
		// questions 7 and 9, both of view type 2, give number 2 for partID 2. View types without
		// favorites produce no row.
		String sql = "select count(b._id) as number,b._id as quesViewType,b.viewtypename as viewTypeName " +
							" from qz_question as a,qz_question_type as b,QZ_MEMBER_FAV_QUES as c " +
							"where a.quesviewtype = b._id " +
							" and a._id = c.questionid " +
							"group by b._id";
		// The query has no placeholders, so the selection arguments are null.
		Cursor cursor = database.rawQuery(sql,null);
		while(cursor.moveToNext()){
			Map row = new HashMap();
			row.put("number", Integer.valueOf(cursor.getInt(0)));
			int partID = cursor.getInt(1);
			row.put("partID", Integer.valueOf(partID));
			row.put("partName", cursor.getString(2));
			rows.add(row);
		}
		cursor.close();
		return rows;
	}
	
	/**
	 * Returns, as Integers, the ids of favorite questions whose view type is quesViewType. The int
	 * is turned into a string because rawQuery binds only String arguments.
	 */
	public static List loadFavoriteQuestionIds(SQLiteDatabase database,int quesViewType){
		List questionIdList = new ArrayList();
		String sql = "select a.questionid from QZ_MEMBER_FAV_QUES as a,qz_question as b " +
							"where  a.questionid = b._id and b.quesviewtype = ? ";
		Cursor cursor = database.rawQuery(sql,new String[]{quesViewType+""});
		while(cursor.moveToNext()){
			questionIdList.add(cursor.getInt(0));
		}
		cursor.close();
		return questionIdList;
	}
	public static List loadFavoriteQuestionIdsByPart(SQLiteDatabase database,int quesViewType, int phoneQueTypeID){
		List questionIdList = new ArrayList();
		// Narrows to one category. A question is returned when it is a favorite, is linked to
		// phoneQueTypeID through PHONE_RE_QUESTION_TYPE, that category exists in
		// PHONE_QUESTION_TYPE, and its qz_question view type is quesViewType. Both ints are bound
		// as strings in placeholder order.
		String sql = "select a.questionid from  QZ_MEMBER_FAV_QUES as a,PHONE_QUESTION_TYPE as b,PHONE_RE_QUESTION_TYPE as c "
								+ "where a.questionid = c.questionid  and b.phoneQueTypeID = c.phoneQueTypeID and a.questionid in (select _id from qz_question where quesviewtype = ?) and b.phoneQueTypeID = ?";
		Cursor cursor = database.rawQuery(sql,new String[]{quesViewType+"",phoneQueTypeID+""});
		while(cursor.moveToNext()){
			questionIdList.add(cursor.getInt(0));
		}
		cursor.close();
		return questionIdList;
	}
	/*
	 *loading errorquestion
	 */
	private static List loadErrorTypeCounts(SQLiteDatabase database){
		List rows = new ArrayList();
		// Same grouping and keys as loadFavoriteTypeCounts, counted over QZ_MEMBER_QUESTION_ERROR
		// rows.
		String sql = "select count(b._id) as number,b._id as quesViewType,b.viewtypename as viewTypeName " +
							" from qz_question as a,qz_question_type as b,QZ_MEMBER_QUESTION_ERROR as c " +
							"where a.quesviewtype = b._id " +
							" and a._id = c.questionid " +
							"group by b._id";
		Cursor cursor = database.rawQuery(sql,null);
		while(cursor.moveToNext()){
			Map row = new HashMap();
			row.put("number", Integer.valueOf(cursor.getInt(0)));
			int partID = cursor.getInt(1);
			row.put("partID", Integer.valueOf(partID));
			row.put("partName", cursor.getString(2));
			rows.add(row);
		}
		cursor.close();
		return rows;
	}
	public static List loadErrorQuestionIds(SQLiteDatabase database,int quesViewType){
		List questionIdList = new ArrayList();
		// Ids of error questions of one view type, bound the same way as in
		// loadFavoriteQuestionIds.
		String sql = "select a.questionid from QZ_MEMBER_QUESTION_ERROR as a,qz_question as b " +
							"where  a.questionid = b._id and b.quesviewtype = ? ";
		Cursor cursor = database.rawQuery(sql,new String[]{quesViewType+""});
		while(cursor.moveToNext()){
			questionIdList.add(cursor.getInt(0));
		}
		cursor.close();
		return questionIdList;
	}
	public static List loadErrorQuestionIdsByPart(SQLiteDatabase database,int quesViewType, int phoneQueTypeID){
		List questionIdList = new ArrayList();
		// Error-table counterpart of loadFavoriteQuestionIdsByPart, with the same joins and
		// argument order.
		String sql = "select a.questionid from  QZ_MEMBER_QUESTION_ERROR as a,PHONE_QUESTION_TYPE as b,PHONE_RE_QUESTION_TYPE as c " 
							+ "where a.questionid = c.questionid and b.phoneQueTypeID = c.phoneQueTypeID and a.questionid in (select _id from qz_question where quesviewtype = ?) and b.phoneQueTypeID = ?";
		Cursor cursor = database.rawQuery(sql,new String[]{quesViewType+"",phoneQueTypeID+""});
		while(cursor.moveToNext()){
			questionIdList.add(cursor.getInt(0));
		}
		cursor.close();
		return questionIdList;
	}
	
	/*
	 *loading rightquestion
	 */
	private static List loadRightTypeCounts(SQLiteDatabase database){
		List rows = new ArrayList();
		// Same grouping and keys as loadFavoriteTypeCounts, counted over QZ_MEMBER_QUESTION_RIGHT
		// rows.
		String sql = "select count(b._id) as number,b._id as quesViewType,b.viewtypename as viewTypeName " +
							" from qz_question as a,qz_question_type as b,QZ_MEMBER_QUESTION_RIGHT as c " +
							"where a.quesviewtype = b._id " +
							" and a._id = c.questionid " +
							"group by b._id";
		Cursor cursor = database.rawQuery(sql,null);
		while(cursor.moveToNext()){
			Map row = new HashMap();
			row.put("number", Integer.valueOf(cursor.getInt(0)));
			int partID = cursor.getInt(1);
			row.put("partID", Integer.valueOf(partID));
			row.put("partName", cursor.getString(2));
			rows.add(row);
		}
		cursor.close();
		return rows;
	}
	public static List loadRightQuestionIds(SQLiteDatabase database,int quesViewType){
		List questionIdList = new ArrayList();
		// Ids of right questions of one view type, bound the same way as in
		// loadFavoriteQuestionIds.
		String sql = "select a.questionid from QZ_MEMBER_QUESTION_RIGHT as a,qz_question as b " +
							"where  a.questionid = b._id and b.quesviewtype = ? ";
		Cursor cursor = database.rawQuery(sql,new String[]{quesViewType+""});
		while(cursor.moveToNext()){
			questionIdList.add(cursor.getInt(0));
		}
		cursor.close();
		return questionIdList;
	}
	public static List loadRightQuestionIdsByPart(SQLiteDatabase database,int quesViewType, int phoneQueTypeID){
		List questionIdList = new ArrayList();
		// Right-table counterpart of loadFavoriteQuestionIdsByPart, with the same joins and
		// argument order.
		String sql = "select a.questionid from  QZ_MEMBER_QUESTION_RIGHT as a,PHONE_QUESTION_TYPE as b,PHONE_RE_QUESTION_TYPE as c " 
							+ "where a.questionid = c.questionid and b.phoneQueTypeID = c.phoneQueTypeID and a.questionid in (select _id from qz_question where quesviewtype = ?) and b.phoneQueTypeID = ?";
		Cursor cursor = database.rawQuery(sql,new String[]{quesViewType+"",phoneQueTypeID+""});
		while(cursor.moveToNext()){
			questionIdList.add(cursor.getInt(0));
		}
		cursor.close();
		return questionIdList;
	}
	
	/*
	 * per-category counts of error, favorite and right questions
	 */
	private static List loadErrorPartCounts(SQLiteDatabase database,int quesViewType){
		List rows = new ArrayList();
		// Child rows for one group: the error questions of view type quesViewType are counted per
		// linked phoneQueTypeID, giving maps keyed "number", "phoneQueTypeID" and
		// "phoneQueTypeName". A question linked to two categories adds one to each, so the child
		// numbers can sum to more than the group number.
		String sql = "select count(b.phoneQueTypeID) as number,b.phoneQueTypeID as phoneQueTypeID,b.phoneQueTypeName as phoneQueTypeName "
							+ "from  QZ_MEMBER_QUESTION_ERROR as a,PHONE_QUESTION_TYPE as b,PHONE_RE_QUESTION_TYPE as c "
							+ "where a.questionid = c.questionid and b.phoneQueTypeID = c.phoneQueTypeID and a.questionid in (select _id from qz_question where quesviewtype = ?) "
							+"group by b.phoneQueTypeID";
		Cursor cursor = database.rawQuery(sql,new String[]{quesViewType+""});
		while(cursor.moveToNext()){
			Map row = new HashMap();
			row.put("number", Integer.valueOf(cursor.getInt(0)));
			int phoneQueTypeID = cursor.getInt(1);
			row.put("phoneQueTypeID", Integer.valueOf(phoneQueTypeID));
			row.put("phoneQueTypeName", cursor.getString(2));
			rows.add(row);
		}
		cursor.close();
		return rows;
	}
	private static List loadFavoritePartCounts(SQLiteDatabase database,int quesViewType){
		List rows = new ArrayList();
		// Favorite-table version of loadErrorPartCounts, with the same keys and grouping.
		String sql = "select count(b.phoneQueTypeID) as number,b.phoneQueTypeID as phoneQueTypeID,b.phoneQueTypeName as phoneQueTypeName "
							+ "from  QZ_MEMBER_FAV_QUES as a,PHONE_QUESTION_TYPE as b,PHONE_RE_QUESTION_TYPE as c " 
							+ "where a.questionid = c.questionid and b.phoneQueTypeID = c.phoneQueTypeID and a.questionid in (select _id from qz_question where quesviewtype = ?) "
							+"group by b.phoneQueTypeID";
		Cursor cursor = database.rawQuery(sql,new String[]{quesViewType+""});
		while(cursor.moveToNext()){
			Map row = new HashMap();
			row.put("number", Integer.valueOf(cursor.getInt(0)));
			int phoneQueTypeID = cursor.getInt(1);
			row.put("phoneQueTypeID", Integer.valueOf(phoneQueTypeID));
			row.put("phoneQueTypeName", cursor.getString(2));
			rows.add(row);
		}
		cursor.close();
		return rows;
	}
	private static List loadRightPartCounts(SQLiteDatabase database,int quesViewType){
		List rows = new ArrayList();
		// Right-table version of loadErrorPartCounts, with the same keys and grouping.
		String sql = "select count(b.phoneQueTypeID) as number,b.phoneQueTypeID as phoneQueTypeID,b.phoneQueTypeName as phoneQueTypeName "
							+ "from  QZ_MEMBER_QUESTION_RIGHT as a,PHONE_QUESTION_TYPE as b,PHONE_RE_QUESTION_TYPE as c "
							+ "where a.questionid = c.questionid and b.phoneQueTypeID = c.phoneQueTypeID and a.questionid in (select _id from qz_question where quesviewtype = ?) "
							+"group by b.phoneQueTypeID";
		Cursor cursor = database.rawQuery(sql,new String[]{quesViewType+""});
		while(cursor.moveToNext()){
			Map row = new HashMap();
			row.put("number", Integer.valueOf(cursor.getInt(0)));
			int phoneQueTypeID = cursor.getInt(1);
			row.put("phoneQueTypeID", Integer.valueOf(phoneQueTypeID));
			row.put("phoneQueTypeName", cursor.getString(2));
			rows.add(row);
		}
		cursor.close();
		return rows;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myquestioncatalog_layout);
		backButton = (Button) findViewById(R.id.backButton);
		titleTextView = (TextView) findViewById(R.id.titlebarTextView);
		catalogListView = (ExpandableListView) findViewById(R.id.catalog_tree_list);
		catalogListView.setOnGroupClickListener(new QuestionCatalogGroupClickListener(this));
		catalogListView.setOnChildClickListener(new MyQuestionCatalogChildClickListener(this));
		backButton.setOnClickListener(new MyQuestionCatalogCloseListener(this));
		// action must be non-null, because the branch below and startActivity call equals on it.
		// Only "error", "favorite" and "right" load data; any other value leaves the title as laid
		// out and the list empty.
		action = this.getIntent().getStringExtra("action");
		database = ((ModelApplication)getApplicationContext()).database;
		if(action.equals("error")){
			titleTextView.setText("错题");
			parts = loadErrorTypeCounts(database);
			for(int i=0;i<parts.size();i++){
				Map part = (Map)parts.get(i);
				// The group's partID selects its categories. For example, groups with partID 3 and
				// 5 make childQuestionLists[0] the categories of view type 3 and [1] those of view
				// type 5.
				List childParts = loadErrorPartCounts(database,(Integer)part.get("partID"));
				childQuestionLists.add(childParts);
			}
		}else if(action.equals("favorite")){
			titleTextView.setText("收藏的题");
			parts = loadFavoriteTypeCounts(database);
			for(int i=0;i<parts.size();i++){
				Map part = (Map)parts.get(i);
				List childParts = loadFavoritePartCounts(database,(Integer)part.get("partID"));
				childQuestionLists.add(childParts);
			}
		}else if(action.equals("right")){
			titleTextView.setText("正确的题");
			parts = loadRightTypeCounts(database);
			for(int i=0;i<parts.size();i++){
				Map part = (Map)parts.get(i);
				List childParts = loadRightPartCounts(database,(Integer)part.get("partID"));
				childQuestionLists.add(childParts);
			}
		}
		// The adapter is built after the branch, so for an unknown action it receives the two
		// empty lists.
		adapter = new MyQuestionCatalogAdapter(this, this, parts, childQuestionLists);
		catalogListView.setAdapter(adapter);
	}
	/**
	 * Questions opened from the error book (group, child or practice button) show the stored wrong
	 * answer and can be removed.
	 */
	@Override
	public void startActivity(Intent intent) {
		// The extra is added to every intent launched through this activity's startActivity. Other
		// actions pass the intent through unchanged.
		if (action.equals("error"))
			intent.putExtra("showSelected", "showError");
		super.startActivity(intent);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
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
