/*
 * Shows the server's register page in a WebView with JavaScript enabled, with
 * SettingsWebViewClient and DialogChromeClient attached.
 */
package com.meltalia.news.feed;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.meltalia.news.hd.util.DialogChromeClient;

/**
 * 注册：显示服务器的注册页面。
 */
public class RegistActivity extends Activity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new SettingsWebViewClient(this));
        webView.setWebChromeClient(new DialogChromeClient());
        // The URL is the API base plus "register", so it follows whatever host MainActivity.API
        // holds.
        webView.loadUrl(MainActivity.API + "register");
    }
}
