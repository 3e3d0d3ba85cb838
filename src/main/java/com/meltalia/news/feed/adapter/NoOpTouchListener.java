/*
 * Touch listener whose onTouch returns false, so it never consumes an event and the view's normal
 * touch handling goes on.
 */
package com.meltalia.news.feed.adapter;

import android.view.MotionEvent;
import android.view.View;

class NoOpTouchListener implements View.OnTouchListener {
    final SiteExpandableAdapter adapter;

    NoOpTouchListener(SiteExpandableAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
