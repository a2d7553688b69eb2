/*
 * List adapter that shows one row per entry of the list it is given. Each entry is read as a
 * HashMap whose partName becomes the row title and whose number becomes the message text. Each row
 * view stores a view holder as its tag, so recycled rows skip findViewById.
 */
package com.obdera.chinatat.exam.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.chinacat.exam.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 数据适配器
 */
final class AnalysisAdapter extends BaseAdapter {

	final AnalysisActivity activity;
	private LayoutInflater inflater;
	/**
	 * Keeps the list reference passed to the constructor, so later changes to that list appear
	 * once the adapter is notified.
	 */
	private ArrayList items;

	public AnalysisAdapter(AnalysisActivity activity, Context context, ArrayList items) {
		this.activity = activity;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		AnalysisViewHolder holder;

		if (v == null) {
			v = this.inflater.inflate(R.layout.analysis_item_layout, null);
		}

		// A recycled view may already carry a holder, but a freshly inflated view has no tag, so a
		// holder is built once per view.
		holder = (AnalysisViewHolder) v.getTag();

		if (holder == null) {
			holder = new AnalysisViewHolder(activity);
			holder.titleView = (TextView) v.findViewById(R.id.TextView_OpionsItemTitle);
			holder.messageView = (TextView) v.findViewById(R.id.TextView_StroageItemMessage);
			v.setTag(holder);
		}

		String title = (String) ((HashMap) items.get(position)).get("partName");
		holder.titleView.setText(title);

		// String.valueOf turns any value into text, including null, so a missing number shows as
		// "null" instead of failing.
		Object number = ((HashMap) items.get(position)).get("number");
		holder.messageView.setText(String.valueOf(number));

		return v;
	}
}
