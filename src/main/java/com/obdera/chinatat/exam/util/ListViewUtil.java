/*
 * Sizes a ListView so all its rows show at once. The row height comes either from measuring every
 * row view the adapter builds or from a total the caller supplies. In both cases the divider
 * height between rows is added.
 */
package com.obdera.chinatat.exam.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public final class ListViewUtil
{

	public static void setListViewHeightBasedOnChildren(ListView listView)
	{
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null)
		{
			return;
		}

		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++)
		{
			View listItem = listAdapter.getView(i, null, listView);
			// measure(0, 0) gives both dimensions an UNSPECIFIED spec, so each row reports its
			// natural height.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// n rows have n-1 dividers. For example, 3 rows of 50 px with 2 px dividers give 154, and
		// an empty adapter gives 0.
		params.height = totalHeight
				+ (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
		listView.setLayoutParams(params);
	}
	public static  void setListViewHeight(ListView listView, int height)
	{
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null)
		{
			return;
		}
		ViewGroup.LayoutParams params;
		int count = listAdapter.getCount();
		int dividerHeight = listView.getDividerHeight();

		params = listView.getLayoutParams();
		params.height = height + (dividerHeight * Math.max(count - 1, 0));
		listView.setLayoutParams(params);

	}

}
