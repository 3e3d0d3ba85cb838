package com.meltalia.news.feed;

import android.view.View;

class LeftArrowClickListener implements View.OnClickListener {
    final ArrowVisibilityListener arrowHost;

    LeftArrowClickListener(ArrowVisibilityListener arrowHost) {
        this.arrowHost = arrowHost;
    }

    @Override
    public void onClick(View v) {
        // 17 equals View.FOCUS_LEFT. This listener changes no arrow visibility.
        arrowHost.fragment.channelScrollView.arrowScroll(17);
    }
}
