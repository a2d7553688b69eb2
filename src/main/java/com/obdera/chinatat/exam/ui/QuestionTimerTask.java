/*
 * Timer task that starts the question screen's timer animation each time it runs, on the Timer's
 * own thread.
 */
package com.obdera.chinatat.exam.ui;

import java.util.TimerTask;

final class QuestionTimerTask extends TimerTask {
	
	final QuestionActivity activity;
	
	QuestionTimerTask(QuestionActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.startTimerAnimation();
	}
}
