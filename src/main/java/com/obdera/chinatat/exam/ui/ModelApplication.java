/*
 * Application object that prepares the exam database paths when the process starts, opens the
 * database and hands this context to the settings and the app initializer. The opened database
 * goes into a static field that activities read directly. It also keeps the login flag and session
 * id in memory.
 */
package com.obdera.chinatat.exam.ui;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.lib.app.AppInitializer;
import com.obdera.chinatat.exam.common.Settings;
import com.obdera.chinatat.exam.util.ExamDbHelper;

public class ModelApplication extends Application
{

	/**
	 * Starts false on every process start, because nothing in this class loads it from storage.
	 */
	private boolean loggedIn = false;
	private String sid;
	public static SQLiteDatabase database;
	public final void setSid(String sid){
		 this.sid = sid;
	}
	
	
	public final void setLoggedIn(boolean loggedIn){
		this.loggedIn = loggedIn;
	}
	
	
	public final boolean isLoggedIn(){
		return loggedIn;
	}
	
	
	public final String getSid(){
		return sid;
	}


	@Override
	public void onCreate() {
		super.onCreate();
		try {
			// Paths are set first because the helper created on the next line opens the database
			// from them.
			ExamDbHelper.initPaths(this);
			database = new ExamDbHelper().getDatabase();
			Settings.setContext(this);
			new AppInitializer(this).init();
		} catch (Exception e) {
			// A failure skips the remaining steps and is only printed; if it happens before the
			// assignment, database stays null.
			e.printStackTrace();
		}
	}


	
}
