/*
 * Dialog button handler that opens LoginActivity with flag "4" from the favorites fragment.
 */
package com.meltalia.news.feed;

import android.content.DialogInterface;
import android.content.Intent;

class FavoritesReloginListener implements DialogInterface.OnClickListener {
    final FavoritesResponseHandler handler;

    FavoritesReloginListener(FavoritesResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.putExtra("flag", "4");
        intent.setClass(handler.fragment.getActivity(), LoginActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP reuses a LoginActivity already in the task and finishes the
        // activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        handler.fragment.startActivity(intent);
    }
}
