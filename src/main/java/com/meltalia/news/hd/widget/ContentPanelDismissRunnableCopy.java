package com.meltalia.news.hd.widget;

class ContentPanelDismissRunnableCopy implements Runnable {
    final ContentPanel panel;

    ContentPanelDismissRunnableCopy(ContentPanel panel) {
        this.panel = panel;
    }

    /**
     * Sends what=1 to the panel's handler, so its effect runs on the handler's thread.
     */
    public void run() {
        panel.handler.sendEmptyMessage(1);
    }
}
