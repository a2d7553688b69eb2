/*
 * Lists one row per HashMap in items, showing its partName as the title and its number as the
 * message, and reuses rows through an AnalysisViewHolder kept in the view's tag.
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
final class AnalysisSummaryAdapter extends BaseAdapter {

	/**
	 * Same as AnalysisAdapter but inflates analysis_item_layout1; both layouts must carry the same
	 * two TextView ids.
	 */
	final AnalysisActivity activity;
	private LayoutInflater inflater;
	/**
	 * Each entry is a HashMap; getView reads only its "partName" and "number" keys.
	 */
	private ArrayList items;

	public AnalysisSummaryAdapter(AnalysisActivity activity, Context context, ArrayList items) {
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
		// Returns the position itself, not the row data.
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
			v = this.inflater.inflate(R.layout.analysis_item_layout1, null);
		}

		// The holder is cached in the tag, so lookups happen once per inflated row.
		holder = (AnalysisViewHolder) v.getTag();

		if (holder == null) {
			// A new holder is made only for a freshly inflated row, whose tag is still empty.
			holder = new AnalysisViewHolder(activity);
			holder.titleView = (TextView) v.findViewById(R.id.TextView_OpionsItemTitle);
			holder.messageView = (TextView) v.findViewById(R.id.TextView_StroageItemMessage);
			v.setTag(holder);
		}

		// The cast needs partName to be a String; any other type throws ClassCastException.
		String title = (String) ((HashMap) items.get(position)).get("partName");
		holder.titleView.setText(title);

		// A missing "number" value shows as the text null.
		Object number = ((HashMap) items.get(position)).get("number");
		holder.messageView.setText(String.valueOf(number));

		return v;
	}
}
