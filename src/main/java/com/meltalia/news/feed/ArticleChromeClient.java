/*
 * Drives the activity's progress bar from the article WebView's load progress and hides the
 * loading cover once loading reaches 100.
 */
package com.meltalia.news.feed;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ArticleChromeClient extends WebChromeClient {
    final ArticleResponseHandler owner;

    ArticleChromeClient(ArticleResponseHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The WebView's 0–100 progress is scaled to the window progress range, so 50 becomes 5000
        // out of 10000.
        owner.activity.setProgress(newProgress * 100);
        if (newProgress == 100) {
            owner.activity.loadingCover.setVisibility(View.GONE);
        }
    }
}
