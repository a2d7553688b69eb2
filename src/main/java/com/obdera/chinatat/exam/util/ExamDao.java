/*
 * Static SQLite helpers for the exam screens. They record a paper attempt's score, grade one
 * answer against the question table, and list a paper's question ids in sequence order, either all
 * of them or only those with no saved answer for a paper view. They also map between an option's
 * sequence number and its stored value, and add, remove or test favourite questions. Each method
 * takes an open database from the caller, closes any cursor it opens and keeps no state between
 * calls.
 */
package com.obdera.chinatat.exam.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.chinatat.exam.d.ExamStatistics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class ExamDao {

	public ExamDao() {
	}

	/**
	 * Stamps the row with the current local time as yyyy-MM-dd HH:mm:ss and the fixed userID 123.
	 * It returns the new row id cast to int, and SQLiteDatabase.insert returns -1 when the insert
	 * fails.
	 */
	public static int insertPaperScore(SQLiteDatabase db, int paperViewID,
			int spendTime, int score) {
		ContentValues cv = new ContentValues();
		cv.put("paperViewID", paperViewID);
		cv.put("userID", 123);
		cv.put("spendTime", spendTime);
		cv.put("score", score);
		cv.put("createTime",
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		return (int) db.insert("qz_member_paper_score", null, cv);
	}

	/**
	 * The stored answer must equal ans exactly, so case and whitespace count. A match gives score
	 * 1 and a total equal to the question's score column. If no row has that id, a fresh
	 * ExamStatistics is returned with neither setter called.
	 */
	public static ExamStatistics checkAnswer(SQLiteDatabase db, int qID,
			String ans) {
		Cursor result = db.rawQuery(
				"select answer,score from qz_question where _id =" + qID, null);
		ExamStatistics statistics = null;
		statistics = new ExamStatistics();
		if (result.moveToNext()) {
			if (result.getString(0).equals(ans)) {
				statistics.setScore(1);
				statistics.setTotal(result.getInt(1));
			} else {
				statistics.setScore(0);
				// A wrong answer earns none of the question's score.
				statistics.setTotal(0);
			}
		}
		result.close();
		return statistics;
	}

	/**
	 * Ids come back in the paper's sequence order, skipping any question already recorded in an
	 * answer row whose score row belongs to the same paper view. The id is bound twice because the
	 * query has two placeholders.
	 */
	public static ArrayList listUnansweredQuestionIds(SQLiteDatabase db,
			int paperViewID) {
		ArrayList idList = new ArrayList();
		Cursor result = db
				.rawQuery(
						"select distinct(A.questionID)  from qz_paper_question A,qz_paper_view B where A.paperID = B.paperID and B._id = ? and A.questionID not in(select C.questionid from QZ_MEMBER_PAPER_QUESTION as C,QZ_MEMBER_PAPER_SCORE as D where C.paperScoreID = D._id and D.paperViewID = ?) order by A.sequence Asc;",
						new String[] { paperViewID + "", paperViewID + "" });
		while (result.moveToNext()) {
			idList.add(result.getInt(0));
		}
		result.close();
		return idList;
	}

	/**
	 * Returns 0 when no option of the question has that value and also when the query throws.
	 */
	public static int getOptionSequence(SQLiteDatabase db, int queID,
			String ansStr) {
		int seq = 0;
		try {
			Cursor resultCursor = db.rawQuery(
					"select sequence from qz_question_option where questionId = ? and quesValue = ?",
					new String[] { queID + "", ansStr });
			if (resultCursor.moveToNext()) {
				seq = resultCursor.getInt(0);

			}
			resultCursor.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return seq;
	}

	public static void insertFavorite(SQLiteDatabase db, int partID, int queID) {
		db.execSQL(
				"insert into qz_member_fav_ques(partID,questionID,userID,spendTime,createTime) values (?,?,?,'',?)",
				new Object[] {
						partID,
						queID,
						123,
						new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
								.format(new Date()) });
	}

	public static void deleteFavorite(SQLiteDatabase db, int queID) {
		db.execSQL("delete from qz_member_fav_ques where questionID  = ?",
				new Object[] { queID });
	}

	/**
	 * Only the row count matters: any favourite row for the question, whatever its part or user,
	 * makes this true.
	 */
	public static boolean isFavorite(SQLiteDatabase db, int queID) {
		boolean favorite;
		Cursor resultCursor = db.rawQuery(
				"select _id from qz_member_fav_ques where questionID = ?",
				new String[] { queID + "" });
		if (resultCursor.getCount() > 0) {
			favorite = true;
		} else {
			favorite = false;
		}
		resultCursor.close();
		return favorite;
	}

	/**
	 * The reverse lookup of getOptionSequence; it returns the empty string when no option has that
	 * sequence.
	 */
	public static String getOptionValue(SQLiteDatabase db, int questionID,
			int seq) {
		String ansStr = "";
		Cursor result = db
				.rawQuery(
						"select quesValue from qz_question_option where questionId = ? and sequence = ?",
						new String[] { questionID + "", seq + "" });
		if (result.moveToNext()) {
			ansStr = result.getString(0);
		}
		result.close();
		return ansStr;
	}

	public static ArrayList listPaperQuestionIds(SQLiteDatabase db, int paperID) {
		ArrayList idList = new ArrayList();
		Cursor result = db
				.rawQuery(
						"select questionid from qz_paper_question where paperId = ? order by sequence Asc",
						new String[] { paperID + "" });
		while (result.moveToNext()) {
			idList.add(result.getInt(0));
		}
		result.close();
		return idList;
	}
}
