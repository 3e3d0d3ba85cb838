/*
 * Main-thread Handler for SearchFragment. Message 258 rebuilds the keyword map, lays it into
 * keywordsView and shows that view; all other messages are ignored.
 */
package com.meltalia.news.feed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 258 shows the hot words again in the keywords view.
 */
class UiHandler extends Handler {
    final SearchFragment fragment;

    UiHandler(SearchFragment fragment) {
        // Bound to the main looper, so the view calls run on the UI thread wherever the handler is
        // built.
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 258) {
            fragment.showKeywords(fragment.keywordsView, fragment.buildKeywordMap());
            fragment.keywordsView.show();
        }
    }
}
