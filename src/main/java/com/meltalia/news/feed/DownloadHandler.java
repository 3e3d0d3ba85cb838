/*
 * Runs the download thread's messages on the main thread, reading the progress and the file name
 * from MainActivity's fields; any other what value is ignored.
 */
package com.meltalia.news.feed;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;

/**
 * ApkDownloadThread's reports: 1 shows downloadProgress, 2 opens the installer for the stored file.
 */
class DownloadHandler extends Handler {
    final MainActivity activity;

    DownloadHandler(MainActivity activity) {
        // Bound to the main looper, so the dialog update and startActivity run on the UI thread,
        // and the handler can be built in a field initializer.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            // Progress is read from the activity when the message is handled, not carried in the
            // message.
            activity.updateDialog.setProgress(activity.downloadProgress);
        } else if (msg.what == 2) {
            File apkFile = new File(activity.downloadDir, "SCI_HD_" + activity.latestVersion);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }
}
