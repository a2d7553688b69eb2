/*
 * Clears its DelayedFlag's running field; DelayedFlag posts it with a three-second delay.
 */
package com.obdera.chinatat.exam.common;

final class FlagResetTask implements Runnable {
	final DelayedFlag owner;
	
	FlagResetTask(DelayedFlag flag){
		this.owner = flag;
	}
	
	@Override
	public final void run() {
		owner.running = false;
	}
}
