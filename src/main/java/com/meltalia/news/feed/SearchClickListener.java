package com.meltalia.news.feed;

import android.view.KeyEvent;
import android.view.View;

/**
 * The search button does what Enter does in the search input.
 */
class SearchClickListener implements View.OnClickListener {
    final SearchFragment fragment;

    SearchClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        new SearchKeyListener(fragment).onKey(fragment.searchInput, KeyEvent.KEYCODE_ENTER,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }
}
