package com.obdera.chinatat.exam.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 
 * @ClassName: Settings
 * @Description: 所有在配置文件中保存的参数都通过该类来获取或者设置
 */
public final class Settings {
	/**
	 * setContext must run before the first getInstance, because the constructor reads context.
	 * getInstance must run before any static getter or setter, because they use prefs directly.
	 */
	private static Settings instance;

	private static Context context;

	private static SharedPreferences prefs;

	private static String prefsFileName = "setting";

	private static String versionKey = "version";

	/**
	 * @Title: Settings
	 * @Description: 构造函数
	 */
	public Settings() {
		// Only the first instance opens the preferences file. Later instances share the same
		// prefs.
		if (prefs == null)
			prefs = context.getSharedPreferences(prefsFileName,Context.MODE_PRIVATE);
	}

	/**
	 * 
	 * @Title: getInstance
	 * @Description: 获得公共实例
	 * @Return:Settings
	 */
	public static Settings getInstance() {
		if (instance == null) {
			instance = new Settings();
		}
		return instance;
	}

	/**
	 * 
	 * @Title: setContext
	 * @Description: 设置上下文
	 * @Param:@param context
	 * @Return:void
	 */
	public static void setContext(Context context) {
		Settings.context = context;
	}

	/**
	 * 
	 * @Title: setQuestionTextSize
	 * @Description: 设置题目字体大小
	 * @Param:@param questionTextSize
	 * @Return:void
	 */
	public static void setQuestionTextSize(String questionTextSize) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("question_text_size", questionTextSize);
		// commit writes synchronously before returning.
		editor.commit();
	}

	/**
	 * 
	 * @Title: setOnlyUseWifi
	 * @Description: 设置是否只允许wifi
	 * @Param:@param isOnlyUseWifi
	 * @Return:void
	 */
	public static void setOnlyUseWifi(boolean isOnlyUseWifi) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("is_only_use_wifi", isOnlyUseWifi);
		editor.commit();
	}

	/**
	 * 
	 * @Title: isOnlyUseWifi
	 * @Description: 返回是否只允许wifi
	 * @Return:boolean
	 */
	public static boolean isOnlyUseWifi() {
		// Defaults to Wi-Fi only when never set.
		return prefs.getBoolean("is_only_use_wifi", true);
	}

	/**
	 * 
	 * @Title: getQuestionTextSize
	 * @Description: 得到题目字体大小
	 * @Return:String
	 */
	public static String getQuestionTextSize() {
		// Defaults to "15" when never set.
		return prefs.getString("question_text_size", "15");
	}

	/**
	 * 
	 * @Title: getLocation
	 * @Description: 返回location参数
	 * @Return:String
	 */
	public static String getLocation() {
		// Returns this default when no location is stored.
		return prefs.getString("location", "985,987");
	}
}
