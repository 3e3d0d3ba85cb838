package com.meltalia.news.feed;

import android.app.Dialog;

class ImageCloseListener implements Runnable2 {
    final Dialog dialog;

    ImageCloseListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismiss();
    }
}
