/*
 * Plain holder whose public fields are filled once per inflated catalog group row; the activity
 * reference is stored but not read here.
 */
package com.obdera.chinatat.exam.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the title, total and expand-arrow views of one catalog group row.
 */
final class CatalogGroupViewHolder {
	final CatalogActivity activity;
	public ImageView expandIcon;
	public TextView titleView;
	public TextView totalView;

	CatalogGroupViewHolder(CatalogActivity activity) {
		this.activity = activity;
	}
}
