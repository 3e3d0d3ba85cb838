/*
 * Each run builds a new dialog holding a ZoomableImageView of the given bitmap, and wires the
 * view's touch report to close that dialog.
 */
package com.meltalia.news.feed;

import android.app.Dialog;
import android.graphics.Bitmap;

import com.meltalia.news.hd.widget.ZoomableImageView;

/**
 * Shows a picture full screen in a ZoomableImageView; a single tap closes it.
 */
class ImageShowRunnable implements Runnable {
    final MainActivity activity;
    final Bitmap bitmap;

    ImageShowRunnable(MainActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // The black fullscreen no-title theme makes the picture fill the screen.
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ZoomableImageView imageView = new ZoomableImageView(activity);
        // ImageCloseListener dismisses exactly this dialog.
        imageView.setOnImageTouchedListener(new ImageCloseListener(dialog));
        imageView.setImageBitmap(bitmap);
        dialog.setContentView(imageView);
        dialog.show();
    }
}
