/*
 * Stores exam data that arrives as Maps of Lists into an SQLite database, and reads back the
 * newest stored updateTime of each table. Each save method fetches a List under a fixed key, casts
 * every element to its model type, and checks whether the row already exists. That check uses _id
 * through hasRecord or a count query on other columns, and only absent rows are inserted, with
 * bound arguments and dates text-formatted by formatDate. The only shared state is the database
 * handle given to the constructor, and nothing here opens a transaction. So unless the caller has
 * begun one, every insert is committed on its own, and a failure part way through leaves earlier
 * rows in place.
 */
package com.obdera.chinatat.exam.store;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.chinatat.exam.model.PhoneQuestionType;
import com.obdera.chinatat.exam.model.PhoneRePaperStrategy;
import com.obdera.chinatat.exam.model.PhoneReQuestionType;
import com.obdera.chinatat.exam.model.PhoneTypeStrategy;
import com.obdera.chinatat.exam.model.Paper;
import com.obdera.chinatat.exam.model.PaperPart;
import com.obdera.chinatat.exam.model.PaperQuestion;
import com.obdera.chinatat.exam.model.PaperView;
import com.obdera.chinatat.exam.model.Question;
import com.obdera.chinatat.exam.model.QuestionOption;
import com.obdera.chinatat.exam.model.QuestionType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 不进行事务管理的版本
 * 
 */
public final class ExamDataWriter {
	/**
	 * Set once by the constructor and never reassigned; every query and insert runs on this
	 * handle, and this class never opens or closes it.
	 */
	private SQLiteDatabase database;

	/**
	 * The caller owns the database and must keep it open while this writer is in use.
	 */
	public ExamDataWriter(SQLiteDatabase database) {
		this.database = database;
	}

	/**
	 * 根据tableName判断选择哪一张表.
	 * 
	 * @param tableName
	 *            表名
	 * @param _id
	 *            查询数据库的行的标志
	 * @return true为存在记录
	 */
	private boolean hasRecord(String tableName, int _id) {
		// The table name is concatenated into the SQL while the id is bound as a string, so any
		// table passed here must have an _id column; the cursor is closed on both branches before
		// returning.
		Cursor cursor = database.rawQuery("select * from " + tableName
				+ " where _id = ?", new String[] { _id + "" });
		// 游标打开后，位于第一行数据之前位置
		// 调用moveToNext()移动游标到下一行，如果达到了结果集末尾则返回false
		if (cursor.moveToNext()) {
			cursor.close();
			return true;
		} else {
			cursor.close();
		}
		return false;
	}

	/**
	 * Takes a List of Maps, each of which may carry four lists under the keys read below; an
	 * absent or empty list is skipped. Only new qz_question rows add to the count, so a map with
	 * three questions, one already stored, adds two, whatever options or links are also inserted.
	 * Every element is cast without a check, so an object of the wrong type throws
	 * ClassCastException, and the rows written before it stay.
	 */
	public int saveQuestions(List qInfo) {
		int count = 0;
		if (qInfo != null && qInfo.size() > 0) {
			for (int i = 0; i < qInfo.size(); i++) {
				// A null element of qInfo would fail here with NullPointerException, since the
				// emptiness checks only cover the outer list.
				Map qInfoMap = (Map) qInfo.get(i);
				List questionInfo = (List) qInfoMap.get("questionInfoList");
				if (questionInfo != null && questionInfo.size() > 0) {
					for (int k = 0; k < questionInfo.size(); k++) {
						Question question = (Question) questionInfo.get(k);
						System.out.println(question.getQuestionId());
						// Questions are matched on _id, which is the question id. An existing row
						// is left untouched, so changed content for that id is not written, and
						// only the questions inserted are counted.
						if (!hasRecord("qz_question", question.getQuestionId())) {
							database
									.execSQL(
											"insert into "
													+ "qz_question "
													+ "(_id,parentID,quesTypeID,quesViewType,content,answer,analysis,limitMinute,optNum,score,updateTime)"
													+ " values " + "(?,?,?,?,?,?,?,?,?,?,?)",
											new Object[] {
													question.getQuestionId(),
													question.getParentId(),
													question.getQuesTypeId(),
													question.getQuesViewType(),
													question.getContent(),
													question.getAnswer(),
													question.getAnalysis(),
													question.getLimitMinute(),
													question.getOptNum(),
													question.getScore(),
													formatDate(question.getUpdateTime()) });
							count++;
						}
					}
				}
				// Links are read from the same map as the questions above, and rows for these two
				// tables are written independently of each other.
				List paperQuestionList = (List) qInfoMap.get("paperQuestionList");
				if (paperQuestionList != null && paperQuestionList.size() > 0) {
					for (int p = 0; p < paperQuestionList.size(); p++) {
						PaperQuestion pq = (PaperQuestion) paperQuestionList.get(p);
						// The server sends no row id: a link is matched on its question and paper.
						if (DatabaseUtils.longForQuery(database, "select count(*) from qz_paper_question where questionID = ? and paperID = ?",
								new String[] { pq.getQuestionId() + "", pq.getPaperId() + "" }) == 0)
							database
								.execSQL(
										"insert into "
											+ "qz_paper_question "
											+ "(questionID,paperID,partID,parentID,limitMinute,score,sequence,updateTime)"
											+ " values " + "(?,?,?,?,?,?,?,?)",
										new Object[] { pq.getQuestionId(),
												pq.getPaperId(), pq.getPartId(),
												pq.getParentId(), pq.getLimitMinute(),
												pq.getScore(), pq.getSequence(),
												formatDate(pq.getUpdateTime()) });
					}
				}
				List questionOptionList = (List) qInfoMap
						.get("questionOptionList");
				if (questionOptionList != null && questionOptionList.size() > 0) {
					for (int j = 0; j < questionOptionList.size(); j++) {
						QuestionOption option = (QuestionOption) questionOptionList
								.get(j);
						System.out.println(option.getOptionId());
						// An option is matched on its question and sequence, so a question sent
						// again (once per view of its paper) does not add its options twice.
						if (DatabaseUtils.longForQuery(database, "select count(*) from qz_question_option where questionID = ? and sequence = ?",
								new String[] { option.getQuestionId() + "", option.getSequence() + "" }) == 0)
						database
								.execSQL(
										"insert into "
												+ "qz_question_option "
												+ "(questionID,quesOption,quesValue,sequence,updateTime)"
												+ " values "
												+ "(?,?,?,?,?)",
										new Object[] {
												option.getQuestionId(),
												option.getQuesOption(),
												option.getQuesValue(),
												option.getSequence(),
												formatDate(option.getUpdateTime()) });
					}
				}
				
				// This key starts with a capital P, unlike the other keys in this map, so senders
				// must match it exactly.
				List phoneReQuestionTypeList = (List) qInfoMap.get("PhoneReQuestionTypeList");
				if (phoneReQuestionTypeList != null && phoneReQuestionTypeList.size() > 0) {
					for (int j = 0; j < phoneReQuestionTypeList.size(); j++) {
						PhoneReQuestionType reQuestion = (PhoneReQuestionType) phoneReQuestionTypeList.get(j);
						int questionId = reQuestion.getQuestionId();
						// Existence is checked on questionID alone. If question 7 arrives with
						// phone types 1 and 2, only the one earlier in list order is stored, and
						// later updates for that question are never written.
						boolean exists=false;
						String table = "phone_re_question_type";
						Cursor cursor = database.rawQuery("select * from "+table+" where questionid = ?", new String[]{questionId+""});
						if (cursor.moveToNext()) {
							exists = true;
							cursor.close();
						}else {
							cursor.close();
						}
						if(!exists)
						database
								.execSQL(
										"insert into "
												+ table
												+ " (phoneQueTypeID,questionID,queViewTypeID,updateTime)"
												+ " values "
												+ "(?,?,?,?)",
										new Object[] {
												reQuestion.getPhoneQueTypeId(),
												reQuestion.getQuestionId(),
												reQuestion.getQueViewTypeId(),
												formatDate(reQuestion.getUpdateTime()) });
					}
				}
			}
		}
		return count;
	}
	
	/**
	 * The newest value is found by sorting the stored text. formatDate writes fixed-width,
	 * zero-padded fields from year down to second, so text order equals time order. When the table
	 * has no rows, the result is the empty string rather than null.
	 */
	public String getPaperUpdateTime() {
		String updatetime = null;
		Cursor cursor = database.rawQuery("select updateTime from qz_paper order by updateTime desc limit 1 offset 0", null);
		if (cursor.moveToFirst()) {
			updatetime = cursor.getString(0);
			cursor.close();
		} else {
			cursor.close();
			updatetime = "";
		}
		return updatetime;
	}
	
	/**
	 * 保存考试数据
	 */
	public void saveExamPapers(Map examInfo) {
		if (examInfo != null && examInfo.size() > 0) {
			List paperList = (List) examInfo.get("qz_paper");
			if (paperList != null && paperList.size() > 0) {
				for (int i = 0; i < paperList.size(); i++) {
					Paper paper = (Paper) paperList.get(i);
					System.out.println(paper.getPaperId());
					// Papers are matched on _id, which is the paper id, so an existing paper keeps
					// its old name, score and updateTime.
					if (!hasRecord("QZ_PAPER", paper.getPaperId()))
						database.execSQL("insert into "
								+ "QZ_PAPER"
								+ " (_id,paperCatID,paperYear,paperName,totalScore,updateTime) values (?,?,?,?,?,?)",
								new Object[] { paper.getPaperId(),
										paper.getPaperCatId(),
										paper.getPaperYear(),
										paper.getPaperName(),
										paper.getTotalScore(),
										formatDate(paper.getUpdateTime()) });
				}
			}
			List paperViewList = (List) examInfo.get("qz_paper_view");
			if (paperViewList != null && paperViewList.size() > 0) {
				for (int i = 0; i < paperViewList.size(); i++) {
					PaperView paperView = (PaperView) paperViewList.get(i);
					System.out.println(paperView.getPaperViewId());
					// The view's own id is its _id. Its paperID column points at the paper, which
					// is what getPaperViewIds later returns, and the paperName column receives the
					// view name.
					if (!hasRecord("QZ_PAPER_VIEW", paperView.getPaperViewId()))
						database
								.execSQL(
										"insert into "
												+ "QZ_PAPER_VIEW"
												+ " (_id,paperID,paperName,paperType,updateTime,contestTimeLimit) values (?,?,?,?,?,?)",
										new Object[] {
												paperView.getPaperViewId(),
												paperView.getPaperId(),
												paperView.getPaperViewName(),
												paperView.getPaperType(),
												formatDate(paperView.getUpdateTime()),
												paperView.getContestTimeLimit()});
				}
			}
			List paperPartList = (List) examInfo.get("qz_paper_part");
			if (paperPartList != null && paperPartList.size() > 0) {
				for (int i = 0; i < paperPartList.size(); i++) {
					PaperPart paperPart = (PaperPart) paperPartList.get(i);
					System.out.println(paperPart.getPartId());
					// Parts are matched on _id, the part id; sequence and randomNum are stored as
					// sent.
					if (!hasRecord("QZ_PAPER_PART", paperPart.getPartId()))
						database
								.execSQL(
										"insert into "
												+ "QZ_PAPER_PART"
												+ " (_id,paperID,partName,sequence,randomNum,updateTime) values (?,?,?,?,?,?)",
										new Object[] { paperPart.getPartId(),
												paperPart.getPaperId(),
												paperPart.getPartName(),
												paperPart.getSequence(),
												paperPart.getRandomNum(),
												formatDate(paperPart.getUpdateTime()) });
				}
			}
		}
	}
	
	/**
	 * 返回最大时间
	 */
	public String getPaperViewUpdateTime() {
		// Same sort-and-take-first query as getPaperUpdateTime, applied to qz_paper_view, so it
		// returns the empty string when no view has been stored.
		String updatetime = null;
		Cursor cursor = database.rawQuery(
				"select updateTime from qz_paper_view order by updateTime desc limit 1 offset 0", null);
		if (cursor.moveToFirst()) {
			updatetime = cursor.getString(0);
			cursor.close();
		} else {
			cursor.close();
			updatetime = "";
		}
		return updatetime;
	}
	
	/**
	 * 考试对应策略数据
	 */
	public void savePaperStrategies(Map examInfo){
		// Expects the keys "phone_type_strategy" and "phone_re_paper_strategy"; either may be
		// absent, and strategies are written before their links to paper views.
		if (examInfo != null && examInfo.size() > 0) {
			List typeStrategies = (List)examInfo.get("phone_type_strategy");
			if (typeStrategies != null && typeStrategies.size() > 0) {
				for (int i = 0; i < typeStrategies.size(); i++) {
					PhoneTypeStrategy typeStrategy = (PhoneTypeStrategy) typeStrategies.get(i);
					System.out.println(typeStrategy.getStrategyId());
					// Strategies are matched on _id, the strategy id, so a renamed or re-parented
					// strategy is not updated.
					if (!hasRecord("phone_type_strategy", typeStrategy.getStrategyId()))
						database.execSQL("insert into "
								+ "phone_type_strategy"
								+ " (_id,courseID,strategyName,parentID,updateTime) values (?,?,?,?,?)",
								new Object[] { typeStrategy.getStrategyId(),
										typeStrategy.getCourseId(),
										typeStrategy.getStrategyName(),
										typeStrategy.getParentId(),
										formatDate(typeStrategy.getUpdateTime()) });
				}
			}
			List rePaperStrategy = (List)examInfo.get("phone_re_paper_strategy");
			if (rePaperStrategy != null && rePaperStrategy.size() > 0) {
				for (int i = 0; i < rePaperStrategy.size(); i++) {
					PhoneRePaperStrategy reStrategy = (PhoneRePaperStrategy) rePaperStrategy.get(i);
					// The server sends no record id: a record is matched on its paper view and
					// strategy. The insert leaves _id to the table.
					if (DatabaseUtils.longForQuery(database, "select count(*) from phone_re_paper_strategy where paperViewID = ? and strategyID = ?",
							new String[] { reStrategy.getPaperViewId() + "", reStrategy.getStrategyId() + "" }) == 0)
						database
								.execSQL(
										"insert into "
												+ "phone_re_paper_strategy"
												+ " (paperViewID,strategyID,updateTime) values (?,?,?)",
										new Object[] { reStrategy.getPaperViewId(),
												reStrategy.getStrategyId(),
												formatDate(reStrategy.getUpdateTime())});
				}
			}
		}
	}
	
	/**
	 * 返回最大时间
	 */
	public String getPaperPartUpdateTime() {
		// Reads qz_paper_part in the same way as the other getters, giving the empty string on an
		// empty table.
		String updatetime = null;
		Cursor cursor = database.rawQuery(
				"select updateTime from qz_paper_part order by updateTime desc limit 1 offset 0", null);
		if (cursor.moveToFirst()) {
			updatetime = cursor.getString(0);
			cursor.close();
		} else {
			cursor.close();
			updatetime = "";
		}
		return updatetime;
	}
	/**
	 * 将每个题目类别存放到数据库中
	 * 
	 * @param questionTypes
	 *            含题目类别列表的数据
	 */
	public void saveQuestionTypes(Map questionTypes) {
		// Expects the key "qz_question_type". The view type is used as the row's _id, so two types
		// sharing view type 3 leave only the first one in list order stored.
		if (questionTypes != null && questionTypes.size() > 0) {
			List types = (List)questionTypes.get("qz_question_type");
			if (types != null && types.size() > 0) {
				for (int i = 0; i < types.size(); i++) {
					QuestionType quesType = (QuestionType) types.get(i);
					System.out.println(quesType.getQuesViewType());
					if (!hasRecord("qz_question_type", quesType.getQuesViewType()))
						database
								.execSQL(
										"insert into "
												+ "qz_question_type"
												+ " (_id,viewTypeName,quesTypeID,sequence,updateTime) values (?,?,?,?,?)",
										new Object[] {
												quesType.getQuesViewType(),
												quesType.getTypeName(),
												quesType.getQuesTypeId(),
												quesType.getSequence(),
												formatDate(quesType.getUpdateTime()) });
				}
			}
		}
	}
	/**
	 * 返回最大时间
	 */
	public String getPhoneTypeStrategyUpdateTime() {
		// Same pattern on phone_type_strategy, giving the empty string when no strategy is stored.
		String updatetime = null;
		Cursor cursor = database.rawQuery(
				"select updateTime from phone_type_strategy order by updateTime desc limit 1 offset 0", null);
		if (cursor.moveToFirst()) {
			updatetime = cursor.getString(0);
			cursor.close();
		} else {
			cursor.close();
			updatetime = "";
		}
		return updatetime;
	}
	/**
	 * 添加前台类型的数据库存储
	 */
	public void savePhoneQuestionTypes(Map questionTypes) {
		// Expects the key "phone_question_type". Existence is checked on phoneQueTypeID, while
		// the insert leaves _id to the table.
		if (questionTypes != null && questionTypes.size() > 0) {
			// Each phoneQueTypeID is stored at most once, so a later change to its name or course
			// is not written.
			List types = (List)questionTypes.get("phone_question_type");
			if (types != null && types.size() > 0) {
				for (int i = 0; i < types.size(); i++) {
					PhoneQuestionType phoneQuesType = (PhoneQuestionType) types.get(i);
					if (DatabaseUtils.longForQuery(database, "select count(*) from phone_question_type where phoneQueTypeID = ?",
							new String[] { phoneQuesType.getPhoneQueTypeId() + "" }) == 0)
						database
								.execSQL(
										"insert into "
												+ "phone_question_type"
												+ " (phoneQueTypeID,phoneQueTypeName,courseID,updateTime) values (?,?,?,?)",
										new Object[] {
												phoneQuesType.getPhoneQueTypeId(),
												phoneQuesType.getPhoneQueTypeName(),
												phoneQuesType.getCourseId(),
												formatDate(phoneQuesType.getUpdateTime()) });
				}
			}
		}
	}
	/**
	 * 返回最大时间
	 */
	public String getPhoneRePaperStrategyUpdateTime() {
		// Same pattern on phone_re_paper_strategy, whose updateTime comes from the strategy link
		// records saved in savePaperStrategies.
		String updatetime = null;
		Cursor cursor = database.rawQuery(
				"select updateTime from phone_re_paper_strategy order by updateTime desc limit 1 offset 0", null);
		if (cursor.moveToFirst()) {
			updatetime = cursor.getString(0);
			cursor.close();
		} else {
			cursor.close();
			updatetime = "";
		}
		return updatetime;
	}
	/**
	 * 返回最大时间
	 */
	public String getQuestionTypeUpdateTime() {
		// Same pattern on qz_question_type, filled by saveQuestionTypes.
		String updatetime = null;
		Cursor cursor = database.rawQuery(
				"select updateTime from qz_question_type order by updateTime desc limit 1 offset 0", null);
		if (cursor.moveToFirst()) {
			updatetime = cursor.getString(0);
			cursor.close();
		} else {
			cursor.close();
			updatetime = "";
		}
		return updatetime;
	}
	/**
	 * 返回最大时间
	 */
	public String getPhoneQuestionTypeUpdateTime() {
		// Same pattern on phone_question_type, filled by savePhoneQuestionTypes.
		String updatetime = null;
		Cursor cursor = database.rawQuery(
				"select updateTime from phone_question_type order by updateTime desc limit 1 offset 0", null);
		if (cursor.moveToFirst()) {
			updatetime = cursor.getString(0);
			cursor.close();
		} else {
			cursor.close();
			updatetime = "";
		}
		return updatetime;
	}
	/**
	 * 返回最大时间
	 */
	public String getQuestionUpdateTime() {
		// Same pattern on qz_question. Because existing questions are skipped, this reflects only
		// the timestamps of questions first inserted, not of later copies sent again.
		String updatetime = null;
		Cursor cursor = database.rawQuery(
				"select updateTime from qz_question order by updateTime desc limit 1 offset 0", null);
		if (cursor.moveToFirst()) {
			updatetime = cursor.getString(0);
			cursor.close();
		} else {
			cursor.close();
			updatetime = "";
		}
		return updatetime;
	}
	/**
	 * 返回最大时间
	 */
	public String getPaperQuestionUpdateTime() {
		// Same pattern on qz_paper_question; a link stored with a null date sorts after all dated
		// rows in descending order.
		String updatetime = null;
		Cursor cursor = database.rawQuery(
				"select updateTime from qz_paper_question order by updateTime desc limit 1 offset 0", null);
		if (cursor.moveToFirst()) {
			updatetime = cursor.getString(0);
			cursor.close();
		} else {
			cursor.close();
			updatetime = "";
		}
		return updatetime;
	}
	/**
	 * 返回最大时间
	 */
	public String getQuestionOptionUpdateTime() {
		// Same pattern on qz_question_option, filled by the option loop in saveQuestions.
		String updatetime = null;
		Cursor cursor = database.rawQuery(
				"select updateTime from qz_question_option order by updateTime desc limit 1 offset 0", null);
		if (cursor.moveToFirst()) {
			updatetime = cursor.getString(0);
			cursor.close();
		} else {
			cursor.close();
			updatetime = "";
		}
		return updatetime;
	}
	/**
	 * 返回最大时间
	 */
	public String getPhoneReQuestionTypeUpdateTime() {
		// Same pattern on phone_re_question_type, filled by the last loop in saveQuestions.
		String updatetime = null;
		Cursor cursor = database.rawQuery(
				"select updateTime from phone_re_question_type order by updateTime desc limit 1 offset 0", null);
		if (cursor.moveToFirst()) {
			updatetime = cursor.getString(0);
			cursor.close();
		} else {
			cursor.close();
			updatetime = "";
		}
		return updatetime;
	}
	/**
	 * 得到qz_paper_view中所有的paperID
	 */
	public List getPaperViewIds() {
		// Returns the paperID of every view row as boxed Integers, in the order the cursor yields
		// them. Duplicates are kept when several views share one paper, and the list is empty when
		// the table has no rows.
		String table = "qz_paper_view";
		Cursor cursor = database.rawQuery("select paperID from "+table, null);
		List list = new ArrayList();
		while(cursor.moveToNext()){
			list.add(cursor.getInt(0));
		}
		cursor.close();
		return list;
	}

	/**
	 * A null date yields null, which execSQL binds as SQL NULL. A new formatter is built on each
	 * call, so no formatter state is shared between calls, and it formats in the device's default
	 * time zone. Any exception is printed and also results in null.
	 */
	private static String formatDate(Date date) {
		String strDate = null;
		try {
			if (date != null && !"null".equals(date)) {
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				strDate = sdf.format(date);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strDate;
	}
}
