/*
 * Background service whose own thread checks a static task queue once per second, takes the first
 * ImageParseResult, sends the handler a message whose what is that result's count, then drops the
 * task. The static queue, busy flag, activity list and shared data map live for the whole process,
 * so any screen can reach them. Producers must lock taskQueue, because the worker reads and
 * removes under that lock.
 */
package com.obdera.chinatat.exam.common;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 后台线程，每秒从任务队列取出一个任务并交给Handler处理
 */
public class MainService extends Service implements Runnable {
	public static ArrayList taskQueue = new ArrayList();
	public static boolean busy = false;

	public static ArrayList activities = new ArrayList();

	public static HashMap sharedData = new HashMap();

	public volatile boolean running = false;

	public Handler handler = new MainHandler(this);

	/**
	 * Returns the first registered activity whose fully qualified class name contains name, e.g.
	 * "Login" matches a class ending in LoginActivity; null when none matches.
	 */
	public static BaseActivity findActivity(String name) {
		Iterator it = activities.iterator();
		BaseActivity activity = null;
		while (it.hasNext()) {
			activity = (BaseActivity) it.next();
			if (activity.getClass().getName().indexOf(name) >= 0) {
				break;
			}
			// Cleared on each miss so a loop that ends without a match returns null.
			activity = null;
		}
		return activity;

	}

	public IBinder onBind(Intent intent) {
		// Not bindable; the service is only started.
		return null;
	}

	public void onCreate() {
		super.onCreate();
		running = true;
		new Thread(this).start();
	}

	public void onDestroy() {
		super.onDestroy();
		// The worker is volatile-flagged, so it leaves the loop after its current sleep.
		running = false;
	}

	public void run() {
		while (running) {
			synchronized (taskQueue) {
				if (taskQueue.size() > 0) {
					// Only one task is handled per pass.
					ImageParseResult result = (ImageParseResult) taskQueue.get(0);
					try {
						Message msg = handler.obtainMessage();
						msg.what = result.getCount();
						switch (result.getCount()) {
							case 2:
								result.getImageMap().get("us");
								result.getImageMap().get("ps");
								break;
						}

						taskQueue.remove(result);
						handler.sendMessage(msg);
					} catch (Exception e) {
						// If an exception occurs before the remove, the task stays at the head and
						// is tried again on the next pass.
						Log.d("error", "" + e.getMessage());
					}
				}
			}
			try {
				// The sleep is outside the lock, so producers can add tasks in between.
				Thread.sleep(1000);
			} catch (Exception e) {
			}
		}

	}
}
