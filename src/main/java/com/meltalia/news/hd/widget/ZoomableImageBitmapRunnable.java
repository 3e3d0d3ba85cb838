/*
 * Runnable that holds one bitmap and sets it on the zoomable image view when run.
 */
package com.meltalia.news.hd.widget;

import android.graphics.Bitmap;

class ZoomableImageBitmapRunnable implements Runnable {
    final ZoomableImageView view;
    final Bitmap bitmap;

    ZoomableImageBitmapRunnable(ZoomableImageView view, Bitmap bitmap) {
        this.view = view;
        this.bitmap = bitmap;
    }

    public void run() {
        view.setImageBitmap(bitmap);
    }
}
