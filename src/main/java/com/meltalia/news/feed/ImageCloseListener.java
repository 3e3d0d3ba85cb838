/*
 * Dismisses the given dialog when the image reports a touch; ImageShowRunnable uses it to close
 * the fullscreen picture.
 */
package com.meltalia.news.feed;

import android.app.Dialog;

class ImageCloseListener implements OnImageTouchedListener {
    final Dialog dialog;

    ImageCloseListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onImageTouched() {
        dialog.dismiss();
    }
}
