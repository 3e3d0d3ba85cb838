/*
 * Dialog button handler that sends the user to LoginActivity with flag "3" and then finishes the
 * hosting activity.
 */
package com.meltalia.news.feed;

import android.content.DialogInterface;
import android.content.Intent;

class NewsReloginListener implements DialogInterface.OnClickListener {

    final NewsResponseHandler handler;

    NewsReloginListener(NewsResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.putExtra("flag", "3");
        intent.setClass(handler.fragment.getActivity(), LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        handler.fragment.startActivity(intent);
        // Finishing after startActivity removes the current activity, so going back from login
        // does not return to it.
        handler.fragment.getActivity().finish();
    }
}
