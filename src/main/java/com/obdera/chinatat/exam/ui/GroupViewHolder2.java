package com.obdera.chinatat.exam.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the title, total and expand-arrow views of one catalog group row.
 */
final class GroupViewHolder2 {
	final CatalogActivity activity;
	public ImageView expandIcon;
	public TextView titleView;
	public TextView totalView;

	GroupViewHolder2(CatalogActivity activity) {
		this.activity = activity;
	}
}
