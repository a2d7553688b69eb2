/*
 * List adapter for MoreActivity's menu. Each row shows a title and an icon read from a HashMap in
 * data. A recycled row is reused when one is passed in, and its views are cached in a
 * MoreViewHolder kept as the tag.
 */
package com.obdera.chinatat.exam.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinacat.exam.R;

import java.util.ArrayList;
import java.util.HashMap;

final class MoreAdapter extends BaseAdapter {

	/**
	 * Each element maps "title" to a String and "imgView" to an Integer resource id. If "imgView"
	 * is absent, the unboxing in getView throws.
	 */
	private ArrayList data;

	private LayoutInflater inflater;

	final MoreActivity activity;

	public MoreAdapter(MoreActivity activity, Context ctx, ArrayList data) {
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
			convertView = inflater.inflate(R.layout.more_item_layout, null);
		}

		MoreViewHolder holder = (MoreViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new MoreViewHolder(activity);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.TextView_MoreItemTitle);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.imgView);
			convertView.setTag(holder);
		}
		String title = (String) ((HashMap) data.get(position)).get("title");
		// The Integer is unboxed to an int and handed straight to setImageResource as a drawable
		// id.
		int imgId = (Integer) ((HashMap) data.get(position)).get("imgView");

		holder.titleView.setText(title);
		holder.imageView.setImageResource(imgId);

		return convertView;
	}

}
