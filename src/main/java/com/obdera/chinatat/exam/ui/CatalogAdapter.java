/*
 * Feeds an expandable list in which each group is a Question from the groups list, and each child
 * is taken from the activity's childrenByPart list at the same group index. Group rows show the
 * group's title, its answer text and an arrow that flips when the group expands. Child rows show
 * right and error counts, a total and a computed correct rate. A view holder cached in each row's
 * tag keeps the findViewById lookups to one per recycled view. A child whose title equals its
 * group's title is first passed to the activity's sumChildTotals and is labelled as combined
 * practice.
 */
package com.obdera.chinatat.exam.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.chinatat.exam.d.Question;
import com.chinacat.exam.R;

import java.text.DecimalFormat;
import java.util.List;

final class CatalogAdapter extends BaseExpandableListAdapter {
	final CatalogActivity activity;
	private Context context;
	private LayoutInflater inflater;

	public CatalogAdapter(CatalogActivity catalogActivity, Context context,
			List groups) {
		super();
		this.activity = catalogActivity;
		this.context = context;
		this.groups = groups;
		inflater = LayoutInflater.from(this.context);
	}

	private List groups;

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// childrenByPart must have a list for every group index, or this lookup and
		// getChildrenCount fail.
		return this.activity.childrenByPart.get(groupPosition)
				.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The id is only the position inside the group, so two groups can return the same child
		// id.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		System.out.println("groupPosition==" + groupPosition
				+ "  childPosition==" + childPosition);
		// A recycled row already carries its holder in its tag, so lookups run only for newly
		// inflated rows.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.child_catalog_item_layout,
					null);
		CatalogChildViewHolder holder = (CatalogChildViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new CatalogChildViewHolder(activity);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.txt_child_title);
			holder.rightView = (TextView) convertView
					.findViewById(R.id.right_child_title);
			holder.errorView = (TextView) convertView
					.findViewById(R.id.error_child_title);
			holder.correctRateView = (TextView) convertView
					.findViewById(R.id.correct_rate_child_title);
			holder.totalView = (TextView) convertView
					.findViewById(R.id.total_child_title);
			convertView.setTag(holder);
		}
		Question subQuestion = this.activity.childrenByPart
				.get(groupPosition).get(childPosition);
		// A child titled like its group is the group's summary row, so its counts are filled in by
		// sumChildTotals before display.
		if (subQuestion.getTitle().equals(
				((Question) groups.get(groupPosition)).getTitle())) {
			CatalogActivity.sumChildTotals(this.activity,
					this.activity.childrenByPart.get(groupPosition),
					groupPosition, childPosition);
			// The child is read again so that the row shows whatever entry sits at this position
			// once sumChildTotals has run.
			subQuestion = this.activity.childrenByPart
					.get(groupPosition).get(childPosition);
			holder.titleView.setText(subQuestion.getTitle() + "  综合练习");
		} else {
			holder.titleView.setText(subQuestion.getTitle());
		}

		// getScore supplies the right count, getDifficulty the error count and getAnswer the total
		// text shown in the row.
		int right = subQuestion.getScore();
		holder.rightView.setText(right + "");
		int err = subQuestion.getDifficulty();
		System.out.println(err);
		holder.errorView.setText(err + "");
		String total = subQuestion.getAnswer();
		holder.totalView.setText(total);
		// 正确率
		if (right > 0) {
			Float.parseFloat(total);
			DecimalFormat format = new DecimalFormat("0.0");
			// Rate is right divided by right plus error, times 100, to one decimal: 3 right and 1
			// error gives 75.0.
			String correctRate = format.format((float) right / (right + err)
					* 100F);
			holder.correctRateView.setText(correctRate + "%");
		} else {
			holder.correctRateView.setText("0.0%");
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return this.activity.childrenByPart.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns the position itself, not the group's Question.
		return groupPosition;
	}

	@Override
	public int getGroupCount() {
		return this.groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.group_catalog_item_layout,
					null);
		CatalogGroupViewHolder holder = (CatalogGroupViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new CatalogGroupViewHolder(activity);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.txt_group_title);
			holder.totalView = (TextView) convertView
					.findViewById(R.id.total_group_title);
			holder.expandIcon = (ImageView) convertView
					.findViewById(R.id.expand);
			convertView.setTag(holder);
		}
		// A collapsed group shows the down arrow and an expanded one shows the up arrow, so the
		// arrow matches each redraw.
		if (!isExpanded) {

			holder.expandIcon.setBackgroundResource(R.drawable.arrow_down);
		} else {
			holder.expandIcon.setBackgroundResource(R.drawable.arrow_up);
		}
		holder.titleView.setText(((Question) groups.get(groupPosition)).getTitle());
		holder.totalView.setText(((Question) groups.get(groupPosition)).getAnswer());
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
