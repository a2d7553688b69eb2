/*
 * Plain holder whose public fields the catalog adapter fills once per inflated child row; the
 * activity reference is stored but not read here.
 */
package com.obdera.chinatat.exam.ui;

import android.widget.TextView;

/**
 * Caches the text views of one child row of the catalog list.
 */
final class CatalogChildViewHolder {
	final CatalogActivity activity;
	public TextView correctRateView;
	public TextView errorView;
	public TextView rightView;
	public TextView titleView;
	public TextView totalView;

	CatalogChildViewHolder(CatalogActivity activity) {
		this.activity = activity;
	}
}
