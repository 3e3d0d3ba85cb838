/*
 * Handles the reply to the version check. A blank body shows a toast. A code 0 body whose
 * versioncode is above the installed one stores the version name and APK URL on MainActivity and
 * asks the user, with 更新 leading to UpdateConfirmListener. An equal or lower code gives the
 * up-to-date toast, and any other code gives nothing.
 */
package com.meltalia.news.feed;

import android.app.AlertDialog;
import android.widget.Toast;

import com.meltalia.news.hd.util.CommonUtils;
import com.meltalia.news.hd.util.JsonTask;
import com.meltalia.news.hd.util.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Offers the newest build when its version code is above the installed one.
 */
class VersionResponseHandler implements ResponseParser {
    final MainActivity activity;

    VersionResponseHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object parse(String response) {
        if (response == null || response.trim().equals("")) {
            Toast.makeText(activity, "网络不给力，请稍后重试。", 5).show();
            return null;
        }
        try {
            JSONObject jsonObject = JsonTask.parseJsonObject(response);
            if (jsonObject.getInt("code") == 0) {
                JSONObject info = jsonObject.getJSONObject("info");
                // Strictly greater: installed 5 and server 5 gives the up-to-date toast, while
                // server 6 gives the dialog.
                if (info.getInt("versioncode") > CommonUtils.getVersionCode(activity, activity.getPackageName())) {
                    // Stored before the dialog is shown, so both fields are already set when
                    // UpdateConfirmListener runs.
                    activity.latestVersion = info.getString("version");
                    activity.apkUrl = info.getString("url");
                    new AlertDialog.Builder(activity).setTitle("版本更新")
                            .setMessage("发现新版本 " + activity.latestVersion + "，是否现在更新?")
                            .setPositiveButton("更新", new UpdateConfirmListener(activity))
                            .setNegativeButton("以后再说", null).show();
                } else {
                    Toast.makeText(activity, "当前已是最新版本", 5).show();
                }
            }
        } catch (JSONException e) {
        }
        return null;
    }
}
