/*
 * Handles page events for the article WebView. JavaScript is switched on at the start and end of
 * each load, the activity's image click script is injected once the page finishes, and link taps
 * open in a separate WebViewActivity instead of the article view.
 */
package com.meltalia.news.feed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ArticleWebViewClient extends WebViewClient {
    final MainActivity activity;

    ArticleWebViewClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
// html加载完成之后，添加监听图片的点击js函数
        view.getSettings().setJavaScriptEnabled(true);
        super.onPageFinished(view, url);
        // Injected after the page finishes so the script runs against the rendered images.
        activity.injectImageClickScript();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // html加载开始的时候，设置可以使用js
        view.getSettings().setJavaScriptEnabled(true);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // 图片类的地址不在浏览器里面打开
        if (!url.endsWith(".jpg") && !url.endsWith(".png") && !url.endsWith(".JPG")) {
            // Links not ending in .jpg, .png or .JPG open WebViewActivity with the url extra and a
            // slide-in animation, and image links open nothing.
            Intent intent = new Intent();
            intent.setClass(activity, WebViewActivity.class);
            intent.putExtra("url", url);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
        // Returning true for every url keeps the article view from navigating away, whether or not
        // a new screen was opened.
        return true;
    }
}
