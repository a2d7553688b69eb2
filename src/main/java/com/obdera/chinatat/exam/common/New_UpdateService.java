/*
 * Started service that prepares a daily request signature and launches the data import. onCreate
 * builds a date stamp, takes the MD5 of the stamp joined with signKey, sets the course ids and
 * takes the app's shared database. Each start command then runs a DataImportTask on a new thread,
 * passing this service to it. The endpoint URLs are public constants also used by
 * SyncRequestBuilder.
 */
package com.obdera.chinatat.exam.common;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;

import com.obdera.chinatat.exam.ui.ModelApplication;
import com.obdera.chinatat.exam.util.SiteConfig;
import com.obdera.lib.crypto.EncryptUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * 数据更新服务
 */
public class New_UpdateService extends Service {

	SQLiteDatabase database;
	String dateStamp;
	String signature;
	String courseIds;
	Context context;
	private final String signKey = "YOUR_SIGN_KEY";
	private final String tag = "New_UpdateService";
	/**
	 * 新的更新线程
	 */
	private Thread worker;

	/**
	 * Built once when the class loads, from the host SiteConfig reports at that moment.
	 */
	public static final String paperInfoUrl = "http://" + SiteConfig.getHost() + "/qzzh/phone/paper/getPapersInfo.shtm";
	public static final String phoneStrategyUrl = "http://" + SiteConfig.getHost()
			+ "/qzzh/phone/paperstrategy/getPhoneTypeStrategyInfo.shtm";
	public static final String questionTypeUrl = "http://" + SiteConfig.getHost()
			+ "/qzzh/phone/questiontype/getQueTypeInfo.shtm";
	public static final String phoneQuestionTypeUrl = "http://" + SiteConfig.getHost()
			+ "/qzzh/phone/questiontype/getPhoneQuesTypeInfo.shtm";
	public static final String paperQuestionUrl = "http://" + SiteConfig.getHost() + "/qzzh/phone/question/getPaperQuestionAllInfos.shtm";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onCreate() {
		super.onCreate();

		// Formatted in the device's default time zone, so the stamp and the signature change at
		// local midnight.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		dateStamp = sdf.format(new Date());
		// The signature depends only on the date and the key, so it is the same for every request
		// on one day.
		signature = EncryptUtil.getMD5((dateStamp + signKey));
		courseIds = "985,987";
		context = this;
		database = ModelApplication.database;
	}

	public void onDestroy() {
		super.onDestroy();
	}

	public int onStartCommand(Intent intent, int flags, int startId) {

		// Each start launches a separate thread; worker keeps only the latest one and earlier
		// threads are not stopped.
		worker = new Thread(new DataImportTask(this, (byte) 0));
		worker.start();
		// Uses the start mode the base Service returns by default.
		return super.onStartCommand(intent, flags, startId);
	}

}
