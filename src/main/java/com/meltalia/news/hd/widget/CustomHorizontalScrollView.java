package com.meltalia.news.hd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class CustomHorizontalScrollView extends HorizontalScrollView {

    int lastScrollX;

    ScrollStateListener scrollStopListener;

    int delayMillis = 100;
    int contentWidth = 0;

    Runnable scrollStopRunnable = new ScrollStateChecker(this);

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sums child widths only while the total is still 0, so a call before the children are laid
     * out is retried next time.
     */
    private void measureContentWidth() {
        if (contentWidth <= 0) {

            for (int index = 0; index < getChildCount(); index++) {

                contentWidth += getChildAt(index).getWidth();

            }

        }

    }

    /**
     * lastScrollX is saved before the check is posted delayMillis (100 ms) later.
     */
    public void startScrollStopCheck() {
        lastScrollX = getScrollX();
        postDelayed(scrollStopRunnable, delayMillis);
        measureContentWidth();
    }

    public void setOnScrollStopListener(ScrollStateListener listener) {
        scrollStopListener = listener;
    }
}
