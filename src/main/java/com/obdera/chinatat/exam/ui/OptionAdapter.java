package com.obdera.chinatat.exam.ui;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinacat.exam.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Each item is a map with "option" (HTML text) and "image" (0 unselected, 1 selected). Any other
 * image value leaves the icon as the recycled row had it.
 */
final class OptionAdapter extends BaseAdapter {
	private ArrayList items;
	private LayoutInflater inflater;
	final ExamActivity activity;

	public OptionAdapter(ExamActivity activity, Context context, ArrayList items) {
		this.activity = activity;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(final int position) {
		// Returns the position, not the item map.
		return position;
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.opions_item_layout, null);
		}
		// Recycled rows keep their holder in the tag, so findViewById runs once per row view.
		OptionViewHolder holder = (OptionViewHolder) view.getTag();
		if (holder == null) {
			holder = new OptionViewHolder(activity);
			holder.text = (TextView) view.findViewById(R.id.valueTextView);
			holder.icon = (ImageView) view.findViewById(R.id.iconImageview);
			view.setTag(holder);
		}
		String text = ((HashMap<String, String>) items.get(position))
				.get("option").replace("\n\t", "");
		holder.text.setText(Html.fromHtml(text, activity.imageGetter, null));
		holder.text.setTextSize(activity.textSize);
		int image = (Integer) ((HashMap<String, Object>) items.get(position))
				.get("image");
		if (image == 0) {
			holder.icon.setImageResource(R.drawable.icon_normal);
		} else if (image == 1) {
			holder.icon.setImageResource(R.drawable.icon_selected);
		}
		// sum up the heights of the first rows for sizing the list
		if (ExamActivity.measuredRows <4) {
			// The counters are static on ExamActivity, so they carry over between adapter
			// instances. Once the running total is positive, each call also adds a fifth of the
			// row height and advances measuredRows, and four such calls stop the summing. For
			// example, a first 100 px row adds 100 + 20 = 120.
			ExamActivity.listHeight += view.getHeight();
			if (ExamActivity.listHeight > 0) {
				ExamActivity.listHeight += view.getHeight() / 5;
				ExamActivity.measuredRows++;
			}
		}
		return view;
	}

}
