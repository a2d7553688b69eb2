/*
 * Caches the title and message TextViews of one FavoriteAdapter row; the holder is stored as the
 * row's tag.
 */
package com.obdera.chinatat.exam.ui;

import android.widget.TextView;

final class FavoriteViewHolder {

	public TextView titleView;
	public TextView messageView;

	final FavoriteActivity activity;

	FavoriteViewHolder(FavoriteActivity activity) {
		this.activity = activity;
	}

}
