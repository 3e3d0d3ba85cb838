/*
 * After each page load in WebViewActivity's web view, sets the back and forward button images to
 * an enabled or disabled drawable, depending on whether history allows moving in that direction.
 */
package com.meltalia.news.feed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class NavButtonWebViewClient extends WebViewClient {
    final WebViewActivity activity;

    NavButtonWebViewClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Each drawable is decoded again on every page load and passed through extractThumbnail,
        // which center-crops it to the 11 by 20 pixel aspect ratio and scales it to that size.
        if (activity.webView.canGoBack()) {
            Bitmap backleft = BitmapFactory.decodeStream(activity
                    .getResources().openRawResource(R.drawable.tabar_left));
            backleft = ThumbnailUtils.extractThumbnail(backleft, 11, 20);
            activity.backButton.setImageBitmap(backleft);

        } else {
            Bitmap backleft = BitmapFactory.decodeStream(activity
                    .getResources().openRawResource(
                            R.drawable.tabar_left_dis));
            backleft = ThumbnailUtils.extractThumbnail(backleft, 11, 20);
            activity.backButton.setImageBitmap(backleft);
        }
        // Forward is checked separately from back, so on the first page with no history both
        // buttons show disabled drawables.
        if (activity.webView.canGoForward()) {
            Bitmap forwardright = BitmapFactory.decodeStream(activity
                    .getResources().openRawResource(R.drawable.tabar_right));
            forwardright = ThumbnailUtils.extractThumbnail(forwardright, 11,
                    20);
            activity.forwardButton.setImageBitmap(forwardright);
        } else {
            Bitmap forwardright = BitmapFactory.decodeStream(activity
                    .getResources().openRawResource(
                            R.drawable.tabar_right_dis));
            forwardright = ThumbnailUtils.extractThumbnail(forwardright, 11,
                    20);
            activity.forwardButton.setImageBitmap(forwardright);
        }
    }
}
