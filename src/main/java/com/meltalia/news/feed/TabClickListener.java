package com.meltalia.news.feed;

import android.view.View;

/**
 * A tab button shows the page of its key.
 */
class TabClickListener implements View.OnClickListener {
    final MainActivity activity;
    final String key;

    TabClickListener(MainActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public void onClick(View v) {
        activity.showFragment(key);
    }
}
