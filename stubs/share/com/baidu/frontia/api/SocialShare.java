/*
 * Stand-in for the social share SDK, which cannot be had here: instead of posting to a social
 * network it hands the text to Android's share chooser and reports the outcome to the listener.
 */
package com.baidu.frontia.api;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

public final class SocialShare {

    private SocialShare() {
    }

    public static void shareText(Activity activity, String text, FrontiaSocialShareListener listener) {
        if (text == null || text.length() == 0) {
            listener.onFailure(1, "没有可分享的内容");
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        try {
            activity.startActivity(Intent.createChooser(send, "分享"));
            listener.onSuccess();
        } catch (ActivityNotFoundException e) {
            listener.onFailure(2, e.getMessage());
        }
    }
}
