/*
 * Polls a horizontal scroll view. While scrollX keeps changing, it records the new value and
 * reposts itself after delayMillis. Once scrollX stops changing, it reports the stop and then
 * whether the view is at the left edge, the right edge or in the middle.
 */
package com.meltalia.news.hd.widget;

import android.graphics.Rect;

class ScrollStateChecker implements Runnable {
    final CustomHorizontalScrollView view;

    ScrollStateChecker(CustomHorizontalScrollView view) {
        this.view = view;
    }

    public void run() {
        int scrollX = view.getScrollX();
        // With no listener set, polling simply ends here.
        if (view.lastScrollX - scrollX == 0) {
            if (view.scrollStopListener != null) {
                view.scrollStopListener.onScrollStopped();
                Rect rect = new Rect();
                view.getDrawingRect(rect);
                if (view.getScrollX() == 0) {
                    view.scrollStopListener.onReachLeft();
                } else {
                    // It counts as the right edge when the drawing rect's right equals the content
                    // width plus both paddings.
                    if (view.contentWidth + view.getPaddingLeft() + view.getPaddingRight() == rect.right)
                        view.scrollStopListener.onReachRight();
                    else
                        view.scrollStopListener.onReachMiddle();
                }
            }
        } else {
            view.lastScrollX = view.getScrollX();
            view.postDelayed(view.scrollStopRunnable, view.delayMillis);
        }
    }
}
