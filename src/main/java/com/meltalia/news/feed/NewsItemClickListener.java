/*
 * Opens the detail panel for a tapped row in SubscribeFragment's news list, first copying the
 * row's fields into the fragment's pushTime, channel and lastId and then calling the host.
 */
package com.meltalia.news.feed;

import android.view.View;
import android.widget.AdapterView;

class NewsItemClickListener implements AdapterView.OnItemClickListener {
    final SubscribeFragment fragment;

    NewsItemClickListener(SubscribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
                            long id) {
        // The public tab sends type "5" with the row's link as pushTime. The other tab sends type
        // "3" with its title, which NewsResponseHandler fills with the news id. Both read newsList
        // at position - 1, so position 1 is the first item.
        if (fragment.isPublicTab) {
            fragment.pushTime = fragment.newsList.get(position - 1).getLink();
            fragment.channel = fragment.newsList.get(position - 1)
                    .getSource();
            fragment.lastId = fragment.newsList.get(position - 1)
                    .getCover();
            fragment.host.showDetailPanel("5", fragment.pushTime, fragment.lastId,
                    fragment.channel);
            fragment.adapter.setSelectedPosition(position - 1);
            fragment.adapter.notifyDataSetChanged();
        } else {
            fragment.adapter.setSelectedPosition(position - 1);
            fragment.adapter.notifyDataSetChanged();
            fragment.pushTime = fragment.newsList.get(position - 1).getTitle();
            fragment.channel = fragment.newsList.get(position - 1)
                    .getSource();
            fragment.lastId = fragment.newsList.get(position - 1)
                    .getCover();
            fragment.host.showDetailPanel("3", fragment.pushTime, fragment.lastId,
                    fragment.channel);
        }
    }
}
