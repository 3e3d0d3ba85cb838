package com.meltalia.news.feed;

import android.view.View;
import android.widget.AdapterView;

import com.meltalia.news.feed.model.ArticleDetail;

/**
 * Opens a search result in the detail panel, after marking the search page as the one to return
 * to. Positions are one ahead of resultItems because of the list header.
 */
class SearchResultClickListener implements AdapterView.OnItemClickListener {
    final SearchFragment fragment;

    SearchResultClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ArticleDetail result = (ArticleDetail) fragment.resultItems.get(position - 1);
        fragment.resultAdapter.setSelectedPosition(position - 1);
        fragment.resultAdapter.notifyDataSetChanged();
        fragment.fragmentSwitcher.showFragment("frg_serch");
        fragment.host.showDetailPanel("4", result.getTitle(), result.getSummary(), result.getSource());
    }
}
