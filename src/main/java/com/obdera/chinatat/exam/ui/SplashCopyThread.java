/*
 * Background thread that extracts the image files through ExamDbHelper. It then posts message 6,
 * which SplashHandler answers by opening the main screen, and prints the elapsed milliseconds.
 */
package com.obdera.chinatat.exam.ui;

import com.obdera.chinatat.exam.util.ExamDbHelper;

final class SplashCopyThread extends Thread {
	final SplashActivity activity;

	SplashCopyThread(SplashActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		long startTime = System.currentTimeMillis();
		
		ExamDbHelper.extractImages();
		activity.handler.sendEmptyMessage(6);
		
		long endTime= System.currentTimeMillis();
	    System.out.println((endTime-startTime)+"===========copy 时间");
	}
}
