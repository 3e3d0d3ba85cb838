/*
 * Caches the row layout, title and date views of a row built by NewsListAdapter.
 */
package com.meltalia.news.feed.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

public final class NewsViewHolder {

	final NewsListAdapter adapter;

	public RelativeLayout row;
	public TextView title;
	public TextView date;

	public NewsViewHolder(NewsListAdapter adapter) {
		this.adapter = adapter;
	}

}
