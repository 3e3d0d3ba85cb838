package com.meltalia.news.feed;

import android.view.View;

/**
 * The back button goes back in the page history, the forward button forward.
 */
class NavClickListener implements View.OnClickListener {
    final WebViewActivity activity;

    NavClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v == activity.backButton) {
            activity.webView.goBack();
        } else {
            activity.webView.goForward();
        }
    }
}
