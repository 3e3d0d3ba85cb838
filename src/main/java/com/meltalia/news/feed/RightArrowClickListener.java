/*
 * Right scroll-arrow click handler created by ArrowVisibilityListener; it reaches the channel
 * scroll view through that listener's fragment and moves it one arrow step right.
 */
package com.meltalia.news.feed;

import android.view.View;

class RightArrowClickListener implements View.OnClickListener {
    final ArrowVisibilityListener arrowHost;

    RightArrowClickListener(ArrowVisibilityListener arrowHost) {
        this.arrowHost = arrowHost;
    }

    @Override
    public void onClick(View v) {
        // This listener changes no arrow visibility.
        arrowHost.fragment.channelScrollView.arrowScroll(View.FOCUS_RIGHT);
    }
}
