/*
 * WebViewClient for RegistActivity that, whenever a page tries to navigate, turns on JavaScript,
 * window opening, file access, zoom controls, cache-first loading, DOM storage and database
 * storage on the activity's webView.
 */
package com.meltalia.news.feed;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class SettingsWebViewClient extends WebViewClient {

    final RegistActivity activity;

    SettingsWebViewClient(RegistActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        activity.webView.getSettings().setJavaScriptEnabled(true);
        activity.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        activity.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        activity.webView.getSettings().setAllowFileAccess(true); // 设置可以访问文件
        activity.webView.getSettings().setSupportZoom(true); // 支持缩放
        activity.webView.getSettings().setBuiltInZoomControls(true); // 设置出现缩放工具
        activity.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); // 允许JS打开新窗口
        // LOAD_CACHE_ELSE_NETWORK uses any cached copy, even an expired one, before going to the
        // network.
        activity.webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); // 优先使用缓存
        activity.webView.getSettings().setDomStorageEnabled(true);
        activity.webView.getSettings().setDatabaseEnabled(true);
        // Returning true tells the WebView the app handled the navigation, so the WebView does not
        // load the requested url itself.
        return true;
    }

}
