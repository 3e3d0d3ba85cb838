package com.meltalia.news.feed;

import android.view.View;

import com.baidu.frontia.api.SocialShare;

/**
 * Shares the title of the article open in the detail panel.
 */
class ShareClickListener implements View.OnClickListener {
    final MainActivity activity;

    ShareClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SocialShare.shareText(activity, activity.shareNewsTitle, new ShareListener(activity));
    }
}
