/*
 * Fills a two-level catalog list: each group is a part, and its children are question types, each
 * with a count. Group data and child lists sit in parallel lists indexed by group position. Each
 * child row gets a practice button bound to that row's part id, type id and name, and the button
 * opens the matching questions.
 */
package com.obdera.chinatat.exam.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinacat.exam.R;

import java.util.List;
import java.util.Map;

final class MyQuestionCatalogAdapter extends BaseExpandableListAdapter {

	final MyQuestionCatalogActivity activity;

	/**
	 * groups holds one map per part with partID, partName and number; children holds, at the same
	 * group index, a list of maps with phoneQueTypeID, phoneQueTypeName and number.
	 */
	public MyQuestionCatalogAdapter(MyQuestionCatalogActivity activity, Context context,
			List groups, List children) {
		this.activity = activity;
		this.context = context;
		this.groups = groups;
		this.children = children;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the child's map; a groupPosition past the end of children throws
		// IndexOutOfBoundsException.
		return ((List<Map<String, Object>>) children.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are positions within their group, so the same id repeats across groups.
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// A null convertView is inflated fresh; a recycled one already carries its holder in its
		// tag.
		if (convertView == null)
			convertView = inflater.inflate(
					R.layout.child_myquestioncatalog_item_layout, null);
		ChildViewHolder holder = (ChildViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ChildViewHolder(activity);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.txt_child_title);
			holder.numberView = (TextView) convertView
					.findViewById(R.id.txt_number);
			holder.practiceButton = (Button) convertView
					.findViewById(R.id.btn_practice);
			convertView.setTag(holder);
		}
		// Values are unboxed from the maps, so a missing number or phoneQueTypeID key throws
		// NullPointerException during binding.
		int number = (Integer) ((List<Map<String, Object>>) children
				.get(groupPosition)).get(childPosition).get("number");
		int partID = (Integer) ((Map<String, Object>) groups.get(groupPosition))
				.get("partID");
		int qstPhoneQueTypeID = (Integer) ((List<Map<String, Object>>) children
				.get(groupPosition)).get(childPosition).get("phoneQueTypeID");
		String qstPhoneQueTypeName = (String) ((List<Map<String, Object>>) children
				.get(groupPosition)).get(childPosition)
				.get("phoneQueTypeName");
		holder.titleView.setText(qstPhoneQueTypeName);
		holder.numberView.setText("" + number);
		// A new listener is set on every bind, so a recycled row's button always carries the ids
		// of the row it now shows.
		holder.practiceButton
				.setOnClickListener(new PracticeButtonListener(this,
						partID, qstPhoneQueTypeID, qstPhoneQueTypeName));
		return convertView;				
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return ((List<Map<String, Object>>) children.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns the index itself, not the part's map; getGroupView reads the map from groups
		// directly.
		return groupPosition;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(
					R.layout.group_myquestioncatalog_item_layout, null);
		GroupViewHolder holder = (GroupViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new GroupViewHolder(activity);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.txt_group_title);
			holder.numberView = (TextView) convertView
					.findViewById(R.id.txt_number);
			holder.expandIcon = (ImageView) convertView
					.findViewById(R.id.expand);
			convertView.setTag(holder);
		}
		
		// Collapsed groups show the down arrow and expanded groups the up arrow, recomputed on
		// every bind.
		if (!isExpanded)
			holder.expandIcon.setImageResource(R.drawable.arrow_down);
		else
			holder.expandIcon.setImageResource(R.drawable.arrow_up);

		int number = (Integer) ((Map<String, Object>) groups.get(groupPosition))
				.get("number");
		// partID is read but not shown; group rows display only the name and count.
		int partID = (Integer) ((Map<String, Object>) groups.get(groupPosition))
				.get("partID");
		String partName = (String) ((Map<String, Object>) groups
				.get(groupPosition)).get("partName");
		// The count is concatenated onto an empty string so setText receives text rather than an
		// int resource id.
		holder.numberView.setText("" + number);
		holder.titleView.setText(partName);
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

	private Context context;

	/**
	 * Raw Lists whose element types are fixed by the casts in the getters above.
	 */
	private List groups;

	private List children;

	private LayoutInflater inflater;

}
