package com.meltalia.news.hd.widget;

class ContentPanelDismissRunnableAlt implements Runnable {
    final ContentPanel panel;

    ContentPanelDismissRunnableAlt(ContentPanel panel) {
        this.panel = panel;
    }

    /**
     * Sends what=1 to the panel's handler, so its effect runs on the handler's thread.
     */
    public void run() {
        this.panel.handler.sendEmptyMessage(1);
    }
}
