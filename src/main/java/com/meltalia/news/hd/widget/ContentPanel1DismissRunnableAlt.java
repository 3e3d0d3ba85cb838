package com.meltalia.news.hd.widget;

class ContentPanel1DismissRunnableAlt implements Runnable {
    final ContentPanel1 panel;

    ContentPanel1DismissRunnableAlt(ContentPanel1 panel) {
        this.panel = panel;
    }

    /**
     * Sends what=1, which ContentPanel1MessageCallback treats as hide.
     */
    public void run() {
        panel.handler.sendEmptyMessage(1);
    }
}
