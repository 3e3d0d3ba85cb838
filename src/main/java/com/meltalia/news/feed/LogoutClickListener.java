/*
 * Asks for confirmation before logging out. The 确定 button runs a ClearCheckListener built from
 * this listener, and 取消 has no listener, so it only closes the dialog.
 */
package com.meltalia.news.feed;

import android.app.AlertDialog;
import android.view.View;

/**
 * The account popup's logout button asks first; 确定 runs ClearCheckListener.
 */
class LogoutClickListener implements View.OnClickListener {
    final MainActivity mainActivity;

    LogoutClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(mainActivity).setTitle("提示").setMessage("确定要注销当前帐号吗?")
                .setPositiveButton("确定", new ClearCheckListener(this))
                .setNegativeButton("取消", null).show();
    }
}
