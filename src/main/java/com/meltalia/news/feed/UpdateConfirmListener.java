/*
 * Runs when the user accepts the update. It clears the cancel flag, shows a horizontal progress
 * dialog with a maximum of 100 and a cancel button, and then starts ApkDownloadThread.
 */
package com.meltalia.news.feed;

import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * Shows the download progress and starts fetching the new build.
 */
class UpdateConfirmListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    UpdateConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Reset before the thread starts, because a cancel left from an earlier download would
        // otherwise stop this one.
        activity.downloadCancelled = false;
        activity.updateDialog = new ProgressDialog(activity);
        activity.updateDialog.setTitle("正在下载新版本");
        activity.updateDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        activity.updateDialog.setMax(100);
        // Back and outside touches cannot close the dialog; the 取消 button sets downloadCancelled
        // instead.
        activity.updateDialog.setCancelable(false);
        activity.updateDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new UpdateCancelListener(activity));
        activity.updateDialog.show();
        new ApkDownloadThread(activity).start();
    }
}
