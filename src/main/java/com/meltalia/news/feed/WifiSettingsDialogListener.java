/*
 * Dialog button handler that opens the system Wi-Fi settings screen.
 */
package com.meltalia.news.feed;

import android.content.DialogInterface;
import android.content.Intent;

class WifiSettingsDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    WifiSettingsDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The action string is the one Settings.ACTION_WIFI_SETTINGS holds.
        Intent intent = new Intent("android.settings.WIFI_SETTINGS");
        activity.startActivity(intent);
    }
}
