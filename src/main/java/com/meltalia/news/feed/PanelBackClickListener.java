/*
 * Click listener that closes MainActivity's detail panel by calling hidePanel on it.
 */
package com.meltalia.news.feed;

import android.view.View;

class PanelBackClickListener implements View.OnClickListener {
    final MainActivity activity;

    PanelBackClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.detailPanel.hidePanel();
    }
}
