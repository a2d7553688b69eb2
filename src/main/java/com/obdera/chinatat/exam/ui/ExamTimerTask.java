package com.obdera.chinatat.exam.ui;

import java.util.TimerTask;

final class ExamTimerTask extends TimerTask {
    final ExamActivity activity;
    
    ExamTimerTask(ExamActivity activity) {
        super();
        this.activity = activity;
    }
    
    /**
     * Each tick while not paused adds one to sessionTime and userTime, which the clock display
     * counts as seconds, then asks the handler to redraw it.
     */
    public final void run() {
        if(!this.activity.paused) {
            this.activity.sessionTime = this.activity.sessionTime + 1;
            this.activity.userTime = this.activity.userTime + 1;
            this.activity.handler.sendEmptyMessage(1);
        }
    }
}
