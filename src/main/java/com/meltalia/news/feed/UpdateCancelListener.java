package com.meltalia.news.feed;

import android.content.DialogInterface;

/**
 * Tells ApkDownloadThread to stop after the block it is writing.
 */
class UpdateCancelListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    UpdateCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.downloadCancelled = true;
    }
}
