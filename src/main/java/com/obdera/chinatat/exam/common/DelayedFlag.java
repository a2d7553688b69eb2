/*
 * A guard flag that turns on in start and is set back to false three seconds later by a
 * FlagResetTask posted to a background HandlerThread, so isRunning tells whether a press happened
 * within that window.
 */
package com.obdera.chinatat.exam.common;

import android.os.Handler;
import android.os.HandlerThread;

final class DelayedFlag 
{
    boolean running = false;
    
    private Runnable resetTask = new FlagResetTask(this);
    
    private HandlerThread ht;
    
    public final void start(){
		running = true;
		// One thread per guard, started at the first press and reused by later presses.
		if (ht == null) {
			ht = new HandlerThread("doTask");
			ht.start();
		}
		// Each press posts another reset without removing earlier ones: presses at 0s and 2s both
		// set the flag, but the first reset clears it at 3s.
		Handler h = new Handler(ht.getLooper());
		h.postDelayed(resetTask, 3000);
    }
    
    public final boolean isRunning(){
    	return running;
    }
}
