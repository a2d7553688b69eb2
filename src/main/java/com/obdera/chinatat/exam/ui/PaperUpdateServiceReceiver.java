/*
 * Reloads one PaperActivity whenever a broadcast it is registered for arrives, by calling
 * loadApplication and then loadPaperList on that activity; the intent's contents are ignored.
 */
package com.obdera.chinatat.exam.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Ties the update broadcast to one PaperActivity and reloads its paper list when the broadcast
 * arrives.
 */
public class PaperUpdateServiceReceiver extends BroadcastReceiver
{
  final PaperActivity paperActivity;

  public PaperUpdateServiceReceiver(PaperActivity activity)
  {
    super();
    this.paperActivity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
	  // The application reference is refreshed before the list query runs.
	  paperActivity.loadApplication();
	  paperActivity.loadPaperList();
  }
}
