/*
 * Shows the exam papers as a list. Each row takes its name, score and spent time from the papers
 * map list. Each bind also queries the database for whether that paper is finished and shows or
 * hides the finished marker.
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

final class PaperAdapter extends BaseAdapter {

	final PaperActivity activity;

	/**
	 * Each map must hold paperName, paperViewId, score and spendTime; context is used only to get
	 * the inflater.
	 */
	public PaperAdapter(PaperActivity activity, Context context,
			ArrayList<HashMap<String, Object>> papers) {
		this.activity = activity;
		this.papers = papers;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return papers.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer rather than the paper's map.
		return Integer.valueOf(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a null convertView is inflated; recycled rows reuse the holder stored in their tag.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.paper_item_layout, null);
		PaperViewHolder holder = (PaperViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new PaperViewHolder(activity);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.txt_paper);
			holder.scoreView = (TextView) convertView
					.findViewById(R.id.txt_Score);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.txt_Time);
			holder.finishedView = (TextView) convertView
					.findViewById(R.id.paper_finished);
			convertView.setTag(holder);
		}
		String paperName = (String) papers
				.get(position).get("paperName");
		int paperViewId = (Integer) papers
				.get(position).get("paperViewId");
		// Done state comes from the application-wide database on every bind, not from the row map,
		// so it reflects the latest saved results.
		boolean done = PaperActivity.isPaperDone(ModelApplication.database,
				paperViewId);
		// The marker is set in both branches because a recycled row may still show the previous
		// paper's state.
		if (done)
			holder.finishedView.setVisibility(View.VISIBLE);
		else
			holder.finishedView.setVisibility(View.GONE);
		holder.titleView.setText(paperName);
		// score and spendTime are cast to String, so another stored type throws ClassCastException
		// here.
		String score = (String) papers.get(position)
				.get("score");
		holder.scoreView.setText(score);
		String time = (String) papers.get(position)
				.get("spendTime");
		holder.timeView.setText(time);
		return convertView;
	}

	private ArrayList<HashMap<String, Object>> papers;

	private LayoutInflater inflater;

}
