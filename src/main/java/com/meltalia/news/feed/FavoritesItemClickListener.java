/*
 * Handles taps on the cloud favorites list, reading and writing the CloudFavFragment's adapter,
 * articles and pendingItems. Outside edit mode a tap opens the detail panel for that favorite. In
 * edit mode it toggles the row's check box and keeps pendingItems and the adapter's checkedStates
 * in step.
 */
package com.meltalia.news.feed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

class FavoritesItemClickListener implements AdapterView.OnItemClickListener {
    final CloudFavFragment fragment;

    FavoritesItemClickListener(CloudFavFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
                            long id) {
        // The list position is one ahead of the articles index, so position 3 reads
        // articles.get(2).
        fragment.adapter.setSelectedPosition(position - 1);
        fragment.adapter.notifyDataSetChanged();
        if (!fragment.adapter.editMode) {
            String favoriteId = fragment.articles.get(position - 1)
                    .getTitle();
            fragment.channel = fragment.articles.get(position - 1)
                    .getSource();
            fragment.lastId = fragment.articles.get(position - 1)
                    .getCover();
            // Type "1" is passed to the host, with the favorite id, which the response handler
            // stores in the article's title, in the time slot.
            fragment.host.showDetailPanel("1", favoriteId, fragment.lastId,
                    fragment.channel);
        } else {
            if (((CheckBox) view.findViewById(R.id.check))
                    .isChecked()) {
                ((CheckBox) view.findViewById(R.id.check))
                        .setChecked(false);
                fragment.pendingItems.remove(fragment.articles.get(
                        position - 1).getTitle());
                // checkedStates is keyed by the favorite id parsed as an int, so a non-numeric id
                // throws NumberFormatException here.
                fragment.adapter.checkedStates.put(
                        Integer.parseInt(fragment.articles.get(position - 1)
                                .getTitle()), false);
                fragment.adapter.notifyDataSetChanged();
            } else {
                ((CheckBox) view.findViewById(R.id.check))
                        .setChecked(true);
                fragment.pendingItems.add(fragment.articles.get(
                        position - 1).getTitle());
                fragment.adapter.checkedStates.put(
                        Integer.parseInt(fragment.articles.get(position - 1)
                                .getTitle()), true);
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }
}
