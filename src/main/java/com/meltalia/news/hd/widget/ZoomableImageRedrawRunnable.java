/*
 * Runnable that invalidates the zoomable image view; invalidate has to run on the UI thread.
 */
package com.meltalia.news.hd.widget;

class ZoomableImageRedrawRunnable implements Runnable {
    final ZoomableImageView view;

    ZoomableImageRedrawRunnable(ZoomableImageView view) {
        this.view = view;
    }

    public void run() {
        view.invalidate();
    }
}
