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
        if (owner.activity.newsType == "4" && owner.activity.newsType.equals("4")) {
            if (owner.activity.pendingFragment == "frg_serch" && owner.activity.pendingFragment.equals("frg_serch")) {
                intent.putExtra("flag", "frg_serch");
                intent.setClass(owner.activity, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                owner.activity.startActivity(intent);
                owner.activity.finish();
            } else {
                intent.putExtra("flag", "1");
                intent.setClass(owner.activity, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                owner.activity.startActivity(intent);
                owner.activity.finish();
            }
        } else if (owner.activity.newsType == "3" && owner.activity.newsType.equals("3")) {
            intent.putExtra("flag", "3");
            intent.setClass(owner.activity, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            owner.activity.startActivity(intent);
            owner.activity.finish();
        } else if (owner.activity.newsType == "1" && owner.activity.newsType.equals("1")) {
            intent.putExtra("flag", "4");
            intent.setClass(owner.activity, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            owner.activity.startActivity(intent);
            owner.activity.finish();
        }
    }
}
