package com.obdera.chinatat.exam.common;

import android.os.Handler;
import android.os.HandlerThread;

final class DelayedFlag 
{
    boolean running = false;
    
    private Runnable resetTask = new FlagResetTask(this);
    
    public final void start(){
		running = true;
		HandlerThread ht = new HandlerThread("doTask");
		ht.start();
		Handler h = new Handler(ht.getLooper());
		h.postDelayed(resetTask, 3000);
    }
    
    public final boolean isRunning(){
    	return running;
    }
}
