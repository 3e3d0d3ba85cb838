package com.meltalia.news.feed;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A fling over the hot words shows them again, once all three types have loaded.
 */
class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    final SearchFragment fragment;

    SwipeGestureListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (fragment.hotWordsLoaded && fragment.typesLoaded && fragment.dataLoaded) {
            fragment.handler.sendEmptyMessage(258);
        }
        return true;
    }
}
