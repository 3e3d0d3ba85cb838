/*
 * Runnable that requests a redraw with postInvalidate, which may be called off the UI thread.
 */
package com.meltalia.news.hd.widget;

class ZoomableImageInvalidateRunnable implements Runnable {
    final ZoomableImageView view;

    ZoomableImageInvalidateRunnable(ZoomableImageView view) {
        this.view = view;
    }

    public void run() {
        view.postInvalidate();
    }
}
