/*
 * Confirm handler for the "logged in elsewhere" dialog. It picks a flag for LoginActivity from the
 * activity's newsType and currentFragment, starts LoginActivity with FLAG_ACTIVITY_CLEAR_TOP and
 * finishes the current screen.
 */
package com.meltalia.news.feed;

import android.content.DialogInterface;
import android.content.Intent;

class LoginRedirectListener implements DialogInterface.OnClickListener {
    final ArticleResponseHandler owner;

    LoginRedirectListener(ArticleResponseHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        // Type "4" sends "frg_serch" when the search fragment is current and "1" otherwise, type
        // "3" sends "3", and type "1" sends "4". Any other type, null included, closes the dialog
        // without navigating.
        if ("4".equals(owner.activity.newsType)) {
            if ("frg_serch".equals(owner.activity.currentFragment)) {
                intent.putExtra("flag", "frg_serch");
                intent.setClass(owner.activity, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                owner.activity.startActivity(intent);
                // finish runs after startActivity so the detail screen is not left underneath the
                // login screen.
                owner.activity.finish();
            } else {
                intent.putExtra("flag", "1");
                intent.setClass(owner.activity, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                owner.activity.startActivity(intent);
                owner.activity.finish();
            }
        } else if ("3".equals(owner.activity.newsType)) {
            intent.putExtra("flag", "3");
            intent.setClass(owner.activity, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            owner.activity.startActivity(intent);
            owner.activity.finish();
        } else if ("1".equals(owner.activity.newsType)) {
            intent.putExtra("flag", "4");
            intent.setClass(owner.activity, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            owner.activity.startActivity(intent);
            owner.activity.finish();
        }
    }
}
