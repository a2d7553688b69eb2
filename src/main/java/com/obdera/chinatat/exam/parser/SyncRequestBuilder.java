/*
 * Pulls all sync data from the server and returns raw response strings keyed by table name. It
 * first reads each table's last update time from the local database through ExamDataWriter, then
 * posts those times together with time, pkey and courseID to each endpoint in turn. Question data
 * is fetched separately for each paper view, in pages of 1000 rows, until the server returns
 * nothing or a page marked "is_Null". The paper views come from the paper-info response or, when
 * that has none, from ids already stored locally. Calls must not overlap, since both methods
 * refill the one static parameter list.
 */
package com.obdera.chinatat.exam.parser;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.chinatat.exam.model.PaperView;
import com.obdera.chinatat.exam.common.New_UpdateService;
import com.obdera.chinatat.exam.store.ExamDataWriter;
import com.obdera.chinatat.exam.util.HttpUtil;
import com.obdera.chinatat.exam.ui.ModelApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * 生成网络请求参数并获取各接口数据
 *  
 */
public final class SyncRequestBuilder {

	/**
	 * One list reused for every request and cleared before each, so parameters never carry over
	 * between endpoints.
	 */
	private static List requestParams;

	/**
	 * Returns a map with keys QZ_PAPER_INFO, PHONE_STRATEGY, QZ_QUESTION_TYPE, PHONE_QUESTION_TYPE
	 * and QZ_QUESTION_INFO.
	 */
	public static Map buildSyncRequests(Context context, String pkey, String time, String courseID) {
		requestParams = new LinkedList();
		SQLiteDatabase database = ModelApplication.database;
		ExamDataWriter writer = new ExamDataWriter(database);
		Map responses = new HashMap();
		// All update times are read before any request, so every request uses the values stored
		// before this sync.
		String paperUpdateTime = writer.getPaperUpdateTime();
		String paperViewUpdateTime = writer.getPaperViewUpdateTime();
		String paperPartUpdateTime = writer.getPaperPartUpdateTime();
		String phoneRepaperStrategyUpdateTime = writer.getPhoneRePaperStrategyUpdateTime();
		String phoneTypeStrategyUpdateTime = writer.getPhoneTypeStrategyUpdateTime();
		String phoneQuestionTypeUpdateTime = writer.getPhoneQuestionTypeUpdateTime();
		String questionTypeUpdateTime = writer.getQuestionTypeUpdateTime();
		String questionUpdateTime = writer.getQuestionUpdateTime();
		String quesOptionUpdateTime = writer.getQuestionOptionUpdateTime();
		String assoQuesUpdateTime = writer.getPaperQuestionUpdateTime();
		String phoneReQuesTypeUpdateTime = writer.getPhoneReQuestionTypeUpdateTime();

		requestParams.clear();
		requestParams.add(new BasicNameValuePair("updateTime1", paperUpdateTime));
		requestParams.add(new BasicNameValuePair("updateTime2", paperViewUpdateTime));
		requestParams.add(new BasicNameValuePair("updateTime3", paperPartUpdateTime));
		requestParams.add(new BasicNameValuePair("time", time));
		requestParams.add(new BasicNameValuePair("pkey", pkey));
		requestParams.add(new BasicNameValuePair("courseID", courseID));

		// Kept in a variable because the same response also supplies the paper views for the
		// question requests.
		String paperInfo = HttpUtil.fetchString(New_UpdateService.paperInfoUrl, requestParams);
		responses.put("QZ_PAPER_INFO", paperInfo);

		requestParams.clear();
		requestParams.add(new BasicNameValuePair("updateTime1", phoneTypeStrategyUpdateTime));
		requestParams.add(new BasicNameValuePair("updateTime2", phoneRepaperStrategyUpdateTime));
		requestParams.add(new BasicNameValuePair("time", time));
		requestParams.add(new BasicNameValuePair("pkey", pkey));
		requestParams.add(new BasicNameValuePair("courseID", courseID));
		responses.put("PHONE_STRATEGY", HttpUtil.fetchString(New_UpdateService.phoneStrategyUrl, requestParams));

		requestParams.clear();
		requestParams.add(new BasicNameValuePair("time", time));
		requestParams.add(new BasicNameValuePair("pkey", pkey));
		requestParams.add(new BasicNameValuePair("updateTime", questionTypeUpdateTime));
		requestParams.add(new BasicNameValuePair("quesTypeID", ""));
		responses.put("QZ_QUESTION_TYPE", HttpUtil.fetchString(New_UpdateService.questionTypeUrl, requestParams));

		requestParams.clear();
		requestParams.add(new BasicNameValuePair("time", time));
		requestParams.add(new BasicNameValuePair("pkey", pkey));
		requestParams.add(new BasicNameValuePair("updateTime", phoneQuestionTypeUpdateTime));
		requestParams.add(new BasicNameValuePair("courseID", courseID));
		responses.put("PHONE_QUESTION_TYPE", HttpUtil.fetchString(New_UpdateService.phoneQuestionTypeUrl, requestParams));

		// The value here is a map from paper view id to the list of page responses, not a single
		// string.
		responses.put("QZ_QUESTION_INFO", buildQuestionRequests(pkey, time, writer, questionUpdateTime, quesOptionUpdateTime,
				assoQuesUpdateTime, phoneReQuesTypeUpdateTime, paperInfo));
		return responses;
	}

	private static Map buildQuestionRequests(String pkey, String time, ExamDataWriter writer, String questionUpdateTime,
			String quesOptionUpdateTime, String assoQuesUpdateTime, String phoneReQuesTypeUpdateTime, String respText) {
		requestParams.clear();
		Map map = new HashMap();
		int startIndex, endIndex;
		List<?> paperViews;
		// Parses the paper views out of the paper-info response.
		paperViews = ExamJsonParser.parsePaperViews(respText);

		if (paperViews != null && paperViews.size() > 0) {
			for (int i = 0; i < paperViews.size(); i++) {
				int paperViewID = ((PaperView) paperViews.get(i)).getPaperViewId();
				// 保存每次分包查询的结果，最后存入map
				List<String> allTaskResult = new ArrayList<String>();
				// Page counter starting at 1; each loop pass requests the next 1000-row window.
				int refreshCount = 1;
				boolean downEnable = true;// 是否可以继续下载
				while (downEnable) {
					// For example, refreshCount 1 gives rows 1 to 1000, and refreshCount 2 gives
					// rows 1001 to 2000.
					startIndex = (refreshCount - 1) * 1000 + 1;
					endIndex = refreshCount * 1000;
					requestParams.clear();
					requestParams.add(new BasicNameValuePair("time", time));
					requestParams.add(new BasicNameValuePair("pkey", pkey));
					requestParams.add(new BasicNameValuePair("paperViewID", paperViewID + ""));
					requestParams.add(new BasicNameValuePair("updateTime1", questionUpdateTime));
					requestParams.add(new BasicNameValuePair("updateTime2", quesOptionUpdateTime));
					requestParams.add(new BasicNameValuePair("updateTime3", assoQuesUpdateTime));
					requestParams.add(new BasicNameValuePair("updateTime4", phoneReQuesTypeUpdateTime));
					requestParams.add(new BasicNameValuePair("startIndex", startIndex + ""));
					requestParams.add(new BasicNameValuePair("endIndex", endIndex + ""));
					String responseString = HttpUtil.fetchString(New_UpdateService.paperQuestionUrl, requestParams);
					// A null response or the marker ends paging for this view; that last response
					// is not stored, so a failed request also ends the paging.
					if (responseString == null || responseString.contains("is_Null")) {
						downEnable = false;
					} else {
						allTaskResult.add(responseString);
					}
					refreshCount++;
				}
				// The key is the int id boxed as an Integer; an empty list is stored if the first
				// page already ends paging.
				map.put(paperViewID, allTaskResult);
			}
		} else {
			paperViews = new ArrayList<PaperView>();
			// Falls back to the paper view ids already in the local database when the response
			// yields none.
			List paperViewIds = writer.getPaperViewIds();
			if (paperViewIds != null && paperViewIds.size() > 0) {
				for (Object obj : paperViewIds) {

					// 保存每次分包查询的结果，最后存入map
					List<String> allTaskResult = new ArrayList<String>();
					int refreshCount = 1;
					boolean downEnable = true;// 是否可以继续下载
					while (downEnable) {
						// Same paging as above: 1000 rows per page, stopping on a null response or
						// the marker.
						startIndex = (refreshCount - 1) * 1000 + 1;
						endIndex = refreshCount * 1000;
						requestParams.clear();
						requestParams.add(new BasicNameValuePair("time", time));
						requestParams.add(new BasicNameValuePair("pkey", pkey));
						requestParams.add(new BasicNameValuePair("paperViewID", obj + ""));
						requestParams.add(new BasicNameValuePair("updateTime1", questionUpdateTime));
						requestParams.add(new BasicNameValuePair("updateTime2", quesOptionUpdateTime));
						requestParams.add(new BasicNameValuePair("updateTime3", assoQuesUpdateTime));
						requestParams.add(new BasicNameValuePair("updateTime4", phoneReQuesTypeUpdateTime));
						requestParams.add(new BasicNameValuePair("startIndex", startIndex + ""));
						requestParams.add(new BasicNameValuePair("endIndex", endIndex + ""));
						String responseString = HttpUtil.fetchString(New_UpdateService.paperQuestionUrl, requestParams);
						if (responseString == null || responseString.contains("is_Null")) {
							downEnable = false;
						} else {
							allTaskResult.add(responseString);
						}
						refreshCount++;
					}
					// Keyed by the object that getPaperViewIds returned, which may be a different
					// type than the Integer keys in the other branch.
					map.put(obj, allTaskResult);
				}

			}
		}
		// Empty when neither the response nor the database gives any paper view.
		return map;
	}

}
