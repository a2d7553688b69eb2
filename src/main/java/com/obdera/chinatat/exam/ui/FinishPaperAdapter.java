/*
 * List adapter for MyFinishPaperActivity that shows one finished paper per row, taking the name,
 * score and spent time from a HashMap in data. Rows are recycled: a new row is inflated only when
 * convertView is null. Its three TextViews are looked up once and kept in a FinishPaperViewHolder
 * set as the tag.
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

final class FinishPaperAdapter extends BaseAdapter {

	/**
	 * Each element is a HashMap whose "paperName", "score" and "spendTime" values must be Strings,
	 * because getView casts them directly and any other type throws ClassCastException.
	 */
	private ArrayList data;

	private LayoutInflater inflater;

	final MyFinishPaperActivity activity;

	public FinishPaperAdapter(MyFinishPaperActivity activity, Context ctx,
			ArrayList data) {
		this.activity = activity;
		this.data = data;
		this.inflater = LayoutInflater.from(ctx);

	}

	@Override
	public final int getCount() {
		return data.size();
	}

	@Override
	public final Object getItem(int position) {
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.paper_item_layout, null);
		}

		FinishPaperViewHolder holder = (FinishPaperViewHolder) convertView
				.getTag();
		if (holder == null) {
			holder = new FinishPaperViewHolder(activity);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.txt_paper);
			holder.scoreView = (TextView) convertView
					.findViewById(R.id.txt_Score);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.txt_Time);

			convertView.setTag(holder);
		}
		String paperName = (String) ((HashMap) data.get(position))
				.get("paperName");
		holder.titleView.setText(paperName);

		String score = (String) ((HashMap) data.get(position)).get("score");
		holder.scoreView.setText(score);
		String spendTime = (String) ((HashMap) data.get(position))
				.get("spendTime");
		holder.timeView.setText(spendTime);

		return convertView;
	}

}
