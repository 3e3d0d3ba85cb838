/*
 * Caches the row layout, title, date and checkbox views that CloudListAdapter.getView looks up
 * once and stores in the row's tag.
 */
package com.meltalia.news.feed.adapter;

import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

class CloudViewHolder {
    final CloudListAdapter adapter;

    public RelativeLayout row;
    public TextView title;
    public TextView date;
    public CheckBox checkBox;

    CloudViewHolder(CloudListAdapter adapter) {
        this.adapter = adapter;
    }

}
