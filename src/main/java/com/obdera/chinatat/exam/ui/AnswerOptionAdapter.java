/*
 * Feeds the answer screen's option list from maps that each hold an "option" text and an "image"
 * code for the row icon. Recycled row views keep their AnswerViewHolder as a tag. While rendering,
 * it adds row heights into static counters on ExamAnswerActivity, which AnswerHandler polls to
 * size the list.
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

final class AnswerOptionAdapter extends BaseAdapter {
	private ArrayList items;
	private LayoutInflater inflater;
	final ExamAnswerActivity activity;

	public AnswerOptionAdapter(ExamAnswerActivity activity, Context context,
			ArrayList items) {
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
		// Returns the position itself rather than the map.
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
		AnswerViewHolder holder = (AnswerViewHolder) view.getTag();
		if (holder == null) {
			holder = new AnswerViewHolder(activity);
			holder.text = (TextView) view.findViewById(R.id.valueTextView);
			holder.icon = (ImageView) view.findViewById(R.id.iconImageview);
			view.setTag(holder);
		}
		// The text is set plainly, not parsed as HTML, after removing each "\n\t" pair.
		String text = ((HashMap<String, String>) items.get(position))
				.get("option").replace("\n\t", "");
		holder.text.setText(text);
		holder.text.setTextSize(activity.textSize);
		int image = (Integer) ((HashMap<String, Object>) items.get(position))
				.get("image");

		// Codes 0, 2 and 3 pick the normal, right and wrong icons; any other code leaves a
		// recycled view's earlier icon in place.
		if (image == 0) {
			holder.icon.setImageResource(R.drawable.icon_normal);
		} else if (image == 2) {
			holder.icon.setImageResource(R.drawable.icon_right);
		} else if (image == 3) {
			holder.icon.setImageResource(R.drawable.icon_wrong);
		}
		// sum up the heights of the first rows for sizing the list
		if (ExamAnswerActivity.measuredRows < 4) {
			ExamAnswerActivity.listHeight += view.getHeight();
			// Rows not yet laid out report height 0, so counting starts only once the total is
			// positive; four 90 px rows give 360.
			if (ExamAnswerActivity.listHeight > 0) {
				ExamAnswerActivity.measuredRows++;
			}
		}
		return view;
	}

}
