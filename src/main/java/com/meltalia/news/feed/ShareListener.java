/*
 * Callback for social share results that shows a toast for cancel, for failure with the returned
 * message appended, and for success, and logs both the cancel and the failure code.
 */
package com.meltalia.news.feed;

import android.util.Log;
import android.widget.Toast;

import com.baidu.frontia.api.FrontiaSocialShareListener;

class ShareListener implements FrontiaSocialShareListener {
    final MainActivity activity;

    ShareListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        Log.d("Test", "cancel ");
        Toast.makeText(activity, "取消分享", 5).show();
    }

    @Override
    public void onFailure(int errCode, String errMessage) {
            Log.e("Test", "share errCode " + errCode);
        Toast.makeText(activity, "分享失败" + errMessage, 5)
                .show();

    }

    @Override
    public void onSuccess() {
            Toast.makeText(activity, "分享成功", 25)
                    .show();
    }
}
