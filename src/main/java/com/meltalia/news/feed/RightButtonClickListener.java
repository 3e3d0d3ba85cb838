package com.meltalia.news.feed;

import android.view.View;

class RightButtonClickListener implements View.OnClickListener {
    final NewsFragment fragment;

    RightButtonClickListener(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        // Scrolling right leaves content to the left, so the left arrow shows.
        fragment.channelScrollView.arrowScroll(View.FOCUS_RIGHT);

        fragment.leftArrow.setVisibility(View.VISIBLE);

    }

}
