/*
 * Handles taps on the news list. It highlights the tapped row, stores that item's publish time and
 * sccid on the fragment, and opens the detail panel through host.showDetailPanel with the item's
 * newskey.
 */
package com.meltalia.news.feed;

import android.view.View;
import android.widget.AdapterView;

import com.meltalia.news.feed.model.Column;

class SearchResultItemClickListener implements AdapterView.OnItemClickListener {
    final NewsFragment fragment;

    SearchResultItemClickListener(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.newsItems.size() > 0) {
            // The adapter position minus one gives the newsItems index; for example, position 1
            // selects item 0.
            fragment.newsListAdapter.setSelectedPosition(position - 1);
            fragment.newsListAdapter.notifyDataSetInvalidated();
            String newsKey = ((Column) fragment.newsItems.get(position - 1)).getSignature();

            fragment.pubTime = ((Column) fragment.newsItems.get(position - 1)).getNickname();
            fragment.itemSccid = ((Column) fragment.newsItems.get(position - 1)).getLocation();
            fragment.host.showDetailPanel("4", newsKey, fragment.itemSccid, fragment.pubTime);
        }
    }
}
