/*
 * Routes every touch on the attached view to SearchFragment's gestureDetector and returns whether
 * the detector consumed it, so swipes get recognized.
 */
package com.meltalia.news.feed;

import android.view.MotionEvent;
import android.view.View;

class GestureTouchListener implements View.OnTouchListener {
    final SearchFragment fragment;

    GestureTouchListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return fragment.gestureDetector.onTouchEvent(event);
    }
}
