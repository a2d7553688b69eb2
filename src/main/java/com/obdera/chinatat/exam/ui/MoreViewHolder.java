/*
 * Caches the title TextView and icon ImageView of one MoreAdapter row; the holder is set as the
 * row's tag.
 */
package com.obdera.chinatat.exam.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class MoreViewHolder {

	public TextView titleView;
	public ImageView imageView;

	final MoreActivity activity;

	MoreViewHolder(MoreActivity activity) {
		this.activity = activity;
	}

}
