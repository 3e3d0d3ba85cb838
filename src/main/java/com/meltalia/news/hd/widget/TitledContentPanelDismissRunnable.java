/*
 * Delayed task that TitledContentPanel posts as a closing slide starts; running it routes the hide
 * through the panel's handler.
 */
package com.meltalia.news.hd.widget;

class TitledContentPanelDismissRunnable implements Runnable {
    final TitledContentPanel panel;

    TitledContentPanelDismissRunnable(TitledContentPanel panel) {
        this.panel = panel;
    }

    /**
     * Sends what=1, which TitledContentPanelMessageCallback treats as hide.
     */
    public void run() {
        panel.handler.sendEmptyMessage(1);
    }
}
