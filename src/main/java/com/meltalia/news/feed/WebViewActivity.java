/*
 * Opens the URL from the intent's "url" extra in a WebView with JavaScript enabled. A single
 * NavClickListener serves both buttons: it goes back for backButton and forward for any other
 * view. NavButtonWebViewClient is given this activity.
 */
package com.meltalia.news.feed;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;

/**
 * 打开文章中的链接，底部按钮前进、后退。
 */
public class WebViewActivity extends Activity {

    WebView webView;
    ImageView backButton;
    ImageView forwardButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new NavButtonWebViewClient(this));
        backButton = (ImageView) findViewById(R.id.backButton);
        forwardButton = (ImageView) findViewById(R.id.forwardButton);
        NavClickListener navListener = new NavClickListener(this);
        backButton.setOnClickListener(navListener);
        forwardButton.setOnClickListener(navListener);
        // getStringExtra returns null when the caller left out the extra.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
