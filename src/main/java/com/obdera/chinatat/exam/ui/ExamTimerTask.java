package com.obdera.chinatat.exam.ui;

import java.util.TimerTask;

final class ExamTimerTask extends TimerTask {
    final ExamActivity activity;
    
    ExamTimerTask(ExamActivity activity) {
        super();
        this.activity = activity;
    }
    
    /**
     * Each tick while not paused adds one to partIndex and userTime, which the clock display
     * counts as seconds, then asks the handler to redraw it.
     */
    public final void run() {
        if(!this.activity.paused) {
            ExamActivity exam = this.activity;
            exam.partIndex = exam.partIndex + 1;
            ExamActivity exam1 = this.activity;
            exam1.userTime = exam1.userTime + 1;
            this.activity.handler.sendEmptyMessage(1);
        }
    }
}
