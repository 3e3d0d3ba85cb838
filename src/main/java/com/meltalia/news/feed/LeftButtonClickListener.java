package com.meltalia.news.feed;

import android.view.View;

class LeftButtonClickListener implements View.OnClickListener {
    final NewsFragment fragment;

    LeftButtonClickListener(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)

    {
        // Scrolling left leaves content to the right, so the right arrow shows.
        fragment.channelScrollView.arrowScroll(View.FOCUS_LEFT);
        fragment.rightArrow.setVisibility(View.VISIBLE);

    }
}
