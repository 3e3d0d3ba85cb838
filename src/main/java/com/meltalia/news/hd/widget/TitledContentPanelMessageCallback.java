/*
 * Handler callback that does panel hide and scroll-back work on the handler's thread, reporting
 * every message as handled, including unknown ones.
 */
package com.meltalia.news.hd.widget;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class TitledContentPanelMessageCallback implements Handler.Callback {
    final TitledContentPanel panel;

    TitledContentPanelMessageCallback(TitledContentPanel panel) {
        this.panel = panel;
    }

    public boolean handleMessage(Message msg) {
        // Message 1 hides the panel. Message 2 scrolls it back to x = 0 over
        // 400 ms.
        if (msg.what == 1)
            panel.setVisibility(View.INVISIBLE);
        if (msg.what == 2) {
            int i = panel.getScrollX();
            // A dx of -i always ends at x = 0; e.g. from 120 it moves by -120.
            panel.scroller.startScroll(i, 0, -i, 0, 400);
            panel.invalidate();
            panel.requestLayout();
        }
        return true;
    }
}
