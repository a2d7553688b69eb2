/*
 * List adapter for FavoriteActivity that renders each row from a HashMap in data. It reuses
 * inflated rows and caches their two TextViews in a FavoriteViewHolder stored as the view's tag.
 * The title is parsed as HTML with the activity's imageGetter so that embedded images can resolve,
 * while the message is shown as plain text.
 */
package com.obdera.chinatat.exam.ui;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.chinacat.exam.R;

import java.util.ArrayList;
import java.util.HashMap;

final class FavoriteAdapter extends BaseAdapter {

	/**
	 * Each element is a HashMap with String values under "title" and "message". The list is kept
	 * by reference, so changes made to it by the caller show up on the next getView.
	 */
	private ArrayList data;

	private LayoutInflater inflater;

	final FavoriteActivity activity;

	public FavoriteAdapter(FavoriteActivity activity, Context ctx,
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
			convertView = inflater.inflate(R.layout.favorite_item_layout, null);
		}

		// A recycled row already carries its holder in the tag, so findViewById runs only once per
		// inflated row.
		FavoriteViewHolder holder = (FavoriteViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new FavoriteViewHolder(activity);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.TextView_StroageItemTitle);
			holder.messageView = (TextView) convertView
					.findViewById(R.id.TextView_StroageItemMessage);
			convertView.setTag(holder);
		}
		String title = (String) ((HashMap) data.get(position))
				.get("title");
		holder.titleView.setText(Html.fromHtml(title, activity.imageGetter,
				null));
		String message = (String) ((HashMap) data.get(position))
				.get("message");
		holder.messageView.setText(message);
		return convertView;
	}

}
