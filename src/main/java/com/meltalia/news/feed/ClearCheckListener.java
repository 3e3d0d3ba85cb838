/*
 * Confirm handler for the logout dialog that closes the account popup when it exists, runs the
 * activity's logout, and then unchecks both the account and settings toggles.
 */
package com.meltalia.news.feed;

import android.content.DialogInterface;

class ClearCheckListener implements DialogInterface.OnClickListener {
    final LogoutClickListener owner;


    ClearCheckListener(LogoutClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 关闭账户弹窗并注销，取消两个选项的选中状态
        if (owner.mainActivity.accountPopup != null) {
            owner.mainActivity.accountPopup.dismiss();
        }
        owner.mainActivity.logout();
        owner.mainActivity.accountCheck.setChecked(false);
        owner.mainActivity.settingsCheck.setChecked(false);
    }
}
