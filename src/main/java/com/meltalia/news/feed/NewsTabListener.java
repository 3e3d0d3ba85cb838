package com.meltalia.news.feed;

import android.view.View;
import android.widget.RadioGroup;

/**
 * Switches the push page between pushed and public news and reloads the list.
 */
class NewsTabListener implements RadioGroup.OnCheckedChangeListener {
    final SubscribeFragment fragment;

    NewsTabListener(SubscribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        fragment.isPublicTab = checkedId == R.id.publicTab;
        fragment.tipView.setVisibility(View.GONE);
        fragment.listView.startRefresh();
    }
}
