package com.meltalia.news.hd.widget;

class ZoomableImagePostThread extends Thread {
    final ZoomableImageView view;

    ZoomableImagePostThread(ZoomableImageView view) {
        this.view = view;
    }

    public void run() {
        // The thread only hands redrawRunnable to the view's handler, so the redraw runs on the
        // handler's thread.
        view.handler.post(view.redrawRunnable);
    }
}
