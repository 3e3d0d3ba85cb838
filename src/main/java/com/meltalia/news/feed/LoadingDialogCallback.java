/*
 * Before a request runs, shows the SubscribeFragment's shared loading dialog, creating it on first
 * use and reusing it afterward; NewsResponseHandler dismisses it when a reply arrives.
 */
package com.meltalia.news.feed;

import android.app.ProgressDialog;
import android.view.WindowManager;

import com.meltalia.news.hd.util.PreExecuteListener;

class LoadingDialogCallback implements PreExecuteListener{
    final SubscribeFragment fragment;

    LoadingDialogCallback(SubscribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPreExecute() {
        // Built once per fragment: translucent at alpha 0.8, full-screen and not cancelable, so
        // the user waits until the dialog is dismissed.
        if (fragment.progressDialog == null) {
            fragment.progressDialog = new ProgressDialog(
                    fragment.getActivity(), R.style.MyDialogStyle);
            WindowManager.LayoutParams params = fragment.progressDialog
                    .getWindow().getAttributes();
            params.alpha = 0.8f;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            fragment.progressDialog.getWindow().setAttributes(params);
            fragment.progressDialog.setCancelable(false);
        }
        fragment.progressDialog.setMessage("数据加载中，请稍后...");
        fragment.progressDialog.show();
    }
}
