/*
 * Starts the update check from a click, closing the popups first; VersionResponseHandler compares
 * the server's code with the installed one.
 */
package com.meltalia.news.feed;

import android.view.View;

import com.meltalia.news.hd.util.CommonUtils;
import com.meltalia.news.hd.util.JsonTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 检查更新：把当前版本号发给服务器，VersionResponseHandler 处理回复。
 */
class UpdateClickListener implements View.OnClickListener {
    final MainActivity activity;

    UpdateClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.initPopuptWindowDismiss();
        // A fresh list rather than userParams, so the check sends only versioncode, for example
        // "7" for an installed version code of 7.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("versioncode",
                String.valueOf(CommonUtils.getVersionCode(activity, activity.getPackageName()))));
        new JsonTask(activity, MainActivity.API + "version", params, new VersionResponseHandler(activity)).execute();
    }
}
