/*
 * Caches the single title view of a group or child row built by SiteExpandableAdapter.
 */
package com.meltalia.news.feed.adapter;

import android.widget.TextView;

public final class ExpandableViewHolder {

    final SiteExpandableAdapter adapter;
    public TextView title;

    public ExpandableViewHolder(SiteExpandableAdapter adapter) {
        this.adapter = adapter;
    }

}
