/*
 * A LayoutInflater factory that intercepts only the internal icon menu item view: it creates that
 * view itself and posts a ViewBackgroundSetter to recolour it. For every other tag, and whenever
 * creation throws, it returns null, so the inflater falls back to its default creation.
 */
package com.obdera.chinatat.exam.common;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;

final class ViewInflaterFactory implements LayoutInflater.Factory {
	final BaseActivity activity;
	
	ViewInflaterFactory(BaseActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final View onCreateView(String name, Context context, AttributeSet attrs) {
		if(name.equalsIgnoreCase("com.android.internal.view.menu.IconMenuItemView")) {
			try {
				LayoutInflater li = activity.getLayoutInflater();
				View v = li.createView(name,null,attrs);
    			// new Handler() binds to the inflating thread's looper, which must exist; the
    			// posted task runs only after onCreateView has returned.
    			Handler h = new Handler();
    			h.post(new ViewBackgroundSetter(this,v));
    			return v;
			} catch (InflateException e) {
				// Do nothing
			} catch (ClassNotFoundException e) {
				// Do nothing
			}
		}
		return(null);
	}
}
