/*
 * Touch listener for the channel strip that asks channelScrollView to start its scroll-stop check
 * when a finger lifts.
 */
package com.meltalia.news.feed;

import android.view.MotionEvent;
import android.view.View;

class ActionUpListener implements View.OnTouchListener {
    final NewsFragment fragment;

    ActionUpListener(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            fragment.channelScrollView.startScrollStopCheck();
        }
        // Returning false leaves the touch unconsumed, so the scroll view still scrolls normally.
        return false;
    }
}
