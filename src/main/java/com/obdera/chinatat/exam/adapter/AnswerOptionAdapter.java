/*
 * Binds each Option of a question to one row showing its label and HTML content, rendered through
 * QuestionActivity's imageGetter, plus a right, wrong or normal icon. While fewer than four rows
 * are counted, each getView call also adds the row's current height to QuestionActivity's static
 * listHeight and bumps measuredRows, state the activity reads to size its list.
 */
package com.obdera.chinatat.exam.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.chinatat.exam.d.Option;
import com.obdera.chinatat.exam.ui.QuestionActivity;
import com.chinacat.exam.R;

import java.util.List;

/**
 * QuestionActivity's option rows over the question's Option list. The icon follows
 * Option.getSelected(): 0 normal, 1 right, 2 wrong.
 */
public final class AnswerOptionAdapter extends BaseAdapter {
	/**
	 * Items are cast to Option in getView, so the list must hold only Option objects; getCount
	 * follows its size.
	 */
	private List options;
	private LayoutInflater inflater;
	private float fontSize;
	final QuestionActivity activity;

	public AnswerOptionAdapter(QuestionActivity context, List options, float fontSize) {
		this.activity = context;
		this.options = options;
		this.fontSize = fontSize;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
		return options.size();
	}

	@Override
	public final Object getItem(final int i) {
		return options.get(i);
	}

	@Override
	public final long getItemId(final int i) {
		return i;
	}

	@Override
	public final View getView(final int i, View view, ViewGroup vg) {
		if (view == null) {
			// Recycled rows are rebound in full below, so text, size and icon never carry over
			// from an earlier option.
			view = inflater.inflate(R.layout.opions_item_layout, null);
		}
		TextView text = (TextView) view.findViewById(R.id.valueTextView);
		ImageView icon = (ImageView) view.findViewById(R.id.iconImageview);
		Option option = (Option) options.get(i);
		// A row reads e.g. "A.some text", as in ExamActivity's option list.
		text.setText(Html.fromHtml((option.getLabel() + "." + option.getContent())
				.replace("\n\t", ""), activity.imageGetter, null));
		text.setTextSize(fontSize);
		if (option.getSelected() == 1) {
			icon.setImageResource(R.drawable.icon_right);
		} else if (option.getSelected() == 2) {
			icon.setImageResource(R.drawable.icon_wrong);
		} else {
			icon.setImageResource(R.drawable.icon_normal);
		}
		// sum up the heights of the first rows for sizing the list: QuestionHandler waits until
		// four laid-out rows are counted, then uses the total as the list height.
		if (QuestionActivity.measuredRows < 4) {
			QuestionActivity.listHeight += view.getHeight();
			// A row counts only once the running total is positive, so rows bound before layout,
			// while the total is still 0, add nothing and are not counted.
			if (QuestionActivity.listHeight > 0) {
				QuestionActivity.measuredRows++;
			}
		}
		return view;
	}

}
