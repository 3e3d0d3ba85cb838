/*
 * Caches the row layout, title and date views of a row built by SelectableNewsAdapter.
 */
package com.meltalia.news.feed.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

public final class SelectableNewsViewHolder {

	final SelectableNewsAdapter adapter;
	public RelativeLayout row;
	public TextView title;
	public TextView date; 
	public SelectableNewsViewHolder(SelectableNewsAdapter adapter) {
		this.adapter = adapter;
	}

}
