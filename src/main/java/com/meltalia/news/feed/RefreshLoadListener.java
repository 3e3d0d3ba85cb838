package com.meltalia.news.feed;

import com.meltalia.news.hd.widget.RefreshListener;

/**
 * Refresh asks page 0 of the search again, load more the page after the current one.
 */
class RefreshLoadListener implements RefreshListener {
    final SearchFragment fragment;

    RefreshLoadListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.searchPage(0);
    }

    @Override
    public void onLoadMore() {
        fragment.searchPage(fragment.currentPage + 1);
    }
}
