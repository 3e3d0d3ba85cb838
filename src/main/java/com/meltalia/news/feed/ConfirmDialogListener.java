/*
 * Dialog button handler that clears the fragment's dialogState.pending flag, reaching the fragment
 * through the FavoriteManageClickListener that created it.
 */
package com.meltalia.news.feed;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final FavoriteManageClickListener owner;

    ConfirmDialogListener(FavoriteManageClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.fragment.dialogState.pending = false;
    }
}
