/*
 * Shows the exam chapters as an expandable list. loadParts reads each first-level category and its
 * question count from the SQLite database held by ModelApplication into parts, and bindAdapter
 * hands that list to a new CatalogAdapter. Static helpers take the database as a parameter: they
 * query second-level categories and right or wrong counts, and they fill the shared static
 * questionIds list, which openQuestions passes to QuestionActivity. A broadcast on the
 * update-service action clears and reloads the parts, and onResume rebinds the adapter. Question
 * objects serve as row holders, with their fields carrying ids, names, counts and id lists.
 */
package com.obdera.chinatat.exam.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ExpandableListView;

import com.obdera.chinatat.exam.common.BaseActivity;
import com.obdera.chinatat.exam.d.Question;
import com.chinacat.exam.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 章节页面
 * 
 */
public class CatalogActivity extends BaseActivity {
	private ExpandableListView listView;
	/**
	 * First-level rows: number is the category _id, title its name, answer its question count as a
	 * string.
	 */
	List<Question> parts = new ArrayList<Question>();
	private int pageSize;
	private CatalogAdapter adapter;
	/**
	 * Second-level rows keyed by group position; sumChildTotals reads and writes it, using score
	 * for right count, difficulty for wrong count and options for question ids.
	 */
	Map<Integer, List<Question>> childrenByPart = new HashMap<Integer, List<Question>>();
	public SQLiteDatabase database;
	private Cursor cursor;
	/**
	 * Shared between the static helpers and openQuestions: loadPartQuestionIds clears and refills
	 * it, removeRightQuestions prunes it, and openQuestions sends it as an extra.
	 */
	static List questionIds;
	int currentIndex;
	boolean refreshPending = false;
	private UpdateServiceReceiver receiver = new UpdateServiceReceiver();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.catalog_layout);
		listView = (ExpandableListView) findViewById(R.id.catalog_tree_list);
		listView.setOnGroupClickListener(new CatalogGroupClickListener(this));
		listView.setOnChildClickListener(new CatalogChildClickListener(this));
		// Parts must be loaded before bindAdapter, since the adapter is built over the parts list.
		loadParts();
		bindAdapter();
		// 注册更新题库广播
		IntentFilter filter = new IntentFilter();
		// The receiver registered here is unregistered in onDestroy, so the two calls stay paired.
		filter.addAction("com.obdera.chinatat.exam.updateservice");
		this.registerReceiver(receiver, filter);

	}

	public final void bindAdapter() {
		// A new adapter is created on every call, so the list picks up whatever parts currently
		// holds.
		adapter = new CatalogAdapter(this, this, parts);
		listView.setAdapter(adapter);
	}

	/**
	 * Appends to parts without clearing it, so callers that reload, like the receiver, must clear
	 * parts first.
	 */
	final void loadParts() {
		pageSize = 10;
		ModelApplication application = (ModelApplication) getApplicationContext();
		database = application.database;
		// Groups by category and counts linked questions; the inner join with qz_question drops
		// links whose question row is missing.
		cursor = database
				.rawQuery(
						"select a.viewtypename partName,a._id partID,count(b.questionid) firstTota "
								+ "from qz_question_type as a inner join phone_re_question_type as b on a._id=b.queviewtypeid "
								+ "inner join phone_question_type as c on b.phonequetypeid=c.phonequetypeid "
								+ "inner join qz_question as d on b.questionid = d._id  " + "group by a._id", null);
		while (cursor.moveToNext()) {
			Question question = new Question();
			question.setNumber(cursor.getInt(cursor.getColumnIndex("partID")));
			question.setTitle(cursor.getString(cursor.getColumnIndex("partName")));
			// For this part the count comes from child questions whose parent is linked to
			// category 26, not from the grouped count.
			if ("资料分析".equals(cursor.getString(cursor.getColumnIndex("partName")))) {
				Cursor countCursor = database.rawQuery(
						"select count(_id) as firstTota from qz_question " + "where parentid in "
								+ "(select questionid from phone_re_question_type as a "
								+ "where queViewTypeid=26)", null);
				int count = 0;
				if (countCursor.moveToNext()) {
					count = countCursor.getInt(0);
				}
				countCursor.close();
				// Stored as a string, so 0 becomes "0" when the count query returns no row.
				question.setAnswer(count + "");
			} else {
				question.setAnswer(cursor.getString(cursor.getColumnIndex("firstTota")));
			}
			parts.add(question);
		}
		cursor.close();
	}

	/**
	 * 查找出一级分类和二级级分类在数据库中的questionID
	 * 
	 * @param name
	 *            二级分类的名称
	 * @param queViewTypeid
	 *            一级分类ID
	 * @return 查询出的questionID
	 */
	public final ArrayList getQuestionIds(String name, String queViewTypeid) {
		ArrayList listQuestionID = new ArrayList();
		String[] str = { name, queViewTypeid };
		// Name and category id are bound as parameters, in that order, to the two ? placeholders.
		Cursor cursor = database
				.rawQuery(
						"select b.questionid,c.questypeid from " + "phone_question_type as a inner join "
								+ "phone_re_question_type as b on a.phonequetypeid = b.phonequetypeid "
								+ "inner join qz_question_type as c on b.queviewtypeid = c._id "
								+ "where a.phoneQueTypeName = ? and b.queviewtypeid =? " + "order by a._id ", str);
		while (cursor.moveToNext()) {
			int questionID = cursor.getInt(cursor.getColumnIndex("questionID"));
			// Column 1 is questypeid; rows of type 5 are replaced by the ids of their child
			// questions, found through parentid, and other rows add their own id.
			if (cursor.getInt(1) == 5) {
				String sql = "select _id from qz_question where parentid =  " + questionID;
				Cursor childCursor = database.rawQuery(sql, null);
				while (childCursor.moveToNext()) {
					listQuestionID.add(childCursor.getInt(0));
				}
				childCursor.close();
			} else {
				listQuestionID.add(questionID);
			}
		}
		cursor.close();
		return listQuestionID;
	}

	/**
	 * 打开题库
	 * 
	 * @param ctx
	 *            页面上下文
	 * @param catalogId
	 *            题库ID
	 * @param titleName
	 *            题库名字
	 */
	protected final void openQuestions(Context ctx, int catalogId, String titleName) {
		Intent intent = new Intent(ctx, QuestionActivity.class);
		intent.putExtra("catalogId", catalogId);
		// Sends the shared static list, so its contents at this moment decide which questions
		// QuestionActivity gets.
		intent.putExtra("questionIds", (ArrayList) questionIds);
		intent.putExtra("titleName", titleName);// 传递二级分类名称
		ctx.startActivity(intent);
	}

	/**
	 * 去除已经答对了的题目ID号
	 */
	static void removeRightQuestions(SQLiteDatabase database) {
		int size = questionIds.size();
		StringBuffer temp = new StringBuffer();
		temp.append("(");
		// Each id gets a leading comma, so for ids [3, 7] this builds "(,3,7".
		for (int i = 0; i < size; i++) {
			temp.append("," + questionIds.get(i));
		}
		// Closing the list and dropping the first comma turns "(,3,7" into "(3,7)" for the IN
		// clause.
		String str = temp.append(")").toString().replaceFirst(",", "");
		String sql = "select questionID from qz_member_question_right where questionID   in " + str;
		Cursor cursor = database.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			int rightID = cursor.getInt(cursor.getColumnIndex("questionID"));
			if (questionIds.contains(rightID)) {
				// Boxing to Integer makes remove drop the value rather than the element at that
				// index; only the first equal element is removed.
				questionIds.remove(new Integer(rightID));
			}
		}
		cursor.close();
	}

	/**
	 * 汇总子项（从第二项开始）的答对数、答错数和题目ID，写入对应的二级分类
	 */
	static void sumChildTotals(CatalogActivity activity, List children, int groupPosition, int childPosition) {
		int errorTotal = 0;
		List ids = new ArrayList();
		int size = children.size();
		int rightTotal = 0;
		// Starts at index 1, so the first child is left out of the totals; only positive scores
		// and difficulties are added, e.g. scores 4, 2, 0 after index 0 give rightTotal 2.
		for (int index = 1; index < size; index++) {
			if (((Question) children.get(index)).getScore() > 0) {
				rightTotal = ((Question) children.get(index)).getScore() + rightTotal;
			}
			if (((Question) children.get(index)).getDifficulty() > 0) {
				errorTotal = ((Question) children.get(index)).getDifficulty() + errorTotal;
			}
			if (((Question) children.get(index)).getOptions() != null) {
				ids.addAll(((Question) children.get(index)).getOptions());
			}
		}
		// Overwrites the target child's right count, wrong count and id list with the sums; the
		// group and child positions must exist in childrenByPart.
		activity.childrenByPart.get(groupPosition).get(childPosition).setScore(rightTotal);
		activity.childrenByPart.get(groupPosition).get(childPosition).setDifficulty(errorTotal);
		activity.childrenByPart.get(groupPosition).get(childPosition).setOptions(ids);
	}

	/**
	 * 查询一级章节下的全部题目ID，材料题展开为其子题
	 * 
	 * @param viewTypeID
	 *            一级章节
	 */
	static void loadPartQuestionIds(SQLiteDatabase database, int viewTypeID) {
		Cursor cursor = database.rawQuery(
				"select b.questionid,a.questypeid from qz_question_type as a "
						+ "inner join phone_re_question_type as b on a._id=b.queviewtypeid "
						+ "inner join phone_question_type as c on b.phonequetypeid=c.phonequetypeid "
						+ "where a._id = " + viewTypeID + " order by b. _id ", null);
		// Cleared before filling, so the list holds only this category's ids, in b._id order, with
		// type-5 questions replaced by their children.
		questionIds.clear();
		while (cursor.moveToNext()) {
			int questionID = cursor.getInt(cursor.getColumnIndex("questionID"));
			if (cursor.getInt(1) == 5) {
				Cursor childCursor = database.rawQuery("select _id from qz_question where parentid =  " + questionID, null);
				while (childCursor.moveToNext()) {
					questionIds.add(childCursor.getInt(0));
				}
				childCursor.close();
			} else {
				questionIds.add(questionID);
			}
		}
		cursor.close();
	}

	static void markRefreshPending(CatalogActivity activity) {
		// Only sets the flag; nothing in this class reads it.
		activity.refreshPending = true;
	}

	/**
	 * 查询出二级章节
	 * 
	 * @param viewTypeID
	 *            一级章节
	 */
	public static Cursor queryChildTypes(SQLiteDatabase database, int viewTypeID) {
		String sql = "select c.phoneQueTypeName phoneQueTypeName,"
				+ "c.phoneQueTypeID phoneQueTypeID, count(c.phoneQueTypeID) secondTotal "
				+ "from qz_question_type as a " + "inner join "
				+ "phone_re_question_type as b on a._id=b.queviewtypeid "
				+ "inner join phone_question_type as c on b.phonequetypeid=c.phonequetypeid "
				+ "where a._id = " + viewTypeID + " " + "group by c.phoneQueTypeName";
		// The cursor is returned open; the caller must close it. Rows are grouped by second-level
		// name with the count of linked questions.
		return database.rawQuery(sql, null);
	}

	/**
	 * 查询子分类中答对的题目数
	 * 
	 * @param queTypeID
	 *            子分类的ID
	 */
	public static int countRightQuestions(SQLiteDatabase database, int queTypeID) {
		String sql = "select count(*) rightTotal from phone_re_question_type A,qz_member_question_right B "
				+ "where A.questionId=B.questionID and A.phoneQueTypeID=" + queTypeID + ";";
		Cursor cursor = database.rawQuery(sql, null);
		int totalRight = 0;
		// count(*) yields one row, so the loop keeps that value; with no row the result stays 0.
		while (cursor.moveToNext()) {
			totalRight = cursor.getInt(cursor.getColumnIndex("rightTotal"));
		}
		cursor.close();
		return totalRight;
	}

	/**
	 * 查询子分类中答错的题目数
	 * 
	 * @param queTypeID
	 *            子分类的ID
	 */
	public static int countErrorQuestions(SQLiteDatabase database, int queTypeID) {
		String sql = "select count(*) errorTotal from phone_re_question_type A,qz_member_question_error B "
				+ "where A.questionId=B.questionID and A.phoneQueTypeID=" + queTypeID + ";";
		Cursor cursor = database.rawQuery(sql, null);
		int totalError = 0;
		// Same single-row pattern as countRightQuestions, but joined with
		// qz_member_question_error.
		while (cursor.moveToNext()) {
			totalError = cursor.getInt(cursor.getColumnIndex("errorTotal"));
		}
		cursor.close();
		return totalError;
	}

	/**
	 * 内部类，用来刷新数据界面广播类
	 * 
	 */
	public class UpdateServiceReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			// Clearing first keeps loadParts from adding duplicate parts on each broadcast.
			parts.clear();
			loadParts();
			bindAdapter();
		}
	}

	/**
	 * 刷新页面
	 */
	protected void onResume() {
		super.onResume();
		// Rebuilds the adapter over the current parts so changes made while the activity was away
		// are shown.
		bindAdapter(); // 刷新界面
	}

	@Override
	public final void initLayout() {
	}

	protected void onDestroy() {
		// The cursor was already closed at the end of loadParts; closing it again has no effect.
		cursor.close();
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
