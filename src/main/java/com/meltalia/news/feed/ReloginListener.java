/*
 * Confirm handler for the expired-login dialog. It opens LoginActivity with flag "1" and
 * FLAG_ACTIVITY_CLEAR_TOP, then finishes the current screen, whatever the news type.
 */
package com.meltalia.news.feed;

import android.content.DialogInterface;
import android.content.Intent;

class ReloginListener implements DialogInterface.OnClickListener {
    final ArticleResponseHandler owner;

    ReloginListener(ArticleResponseHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.putExtra("flag", "1");
        intent.setClass(owner.activity, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        owner.activity.startActivity(intent);
        owner.activity.finish();
    }
}
