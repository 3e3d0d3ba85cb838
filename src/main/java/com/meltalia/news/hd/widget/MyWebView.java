package com.meltalia.news.hd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that tells ContentPanel whether its page is scrolled fully to one side, so the panel
 * may take a horizontal drag there.
 */
public class MyWebView extends WebView {

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isAtLeftEdge() {
        return getScrollX() <= 0;
    }

    public boolean isAtRightEdge() {
        return getScrollX() + getWidth() >= computeHorizontalScrollRange();
    }
}
