/*
 * Caches the name, value and change text views of a row built by IndexListAdapter.
 */
package com.meltalia.news.feed.adapter;

import android.widget.TextView;

public final class IndexViewHolder {

    final IndexListAdapter adapter;

    public TextView name;
    public TextView value;
    public TextView changes;

    public IndexViewHolder(IndexListAdapter adapter) {
        this.adapter = adapter;
    }

}
