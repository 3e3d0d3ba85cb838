package com.meltalia.news.hd.widget;

class ContentPanel1DismissRunnable implements Runnable {
    final ContentPanel1 panel;

    ContentPanel1DismissRunnable(ContentPanel1 panel) {
        this.panel = panel;
    }

    /**
     * Sends what=1, which ContentPanel1MessageCallback treats as hide.
     */
    public void run() {
        panel.handler.sendEmptyMessage(1);
    }
}
