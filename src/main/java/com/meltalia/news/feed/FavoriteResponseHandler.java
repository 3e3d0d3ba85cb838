/*
 * Reacts to the server reply for adding a favourite by showing a toast for each known result code.
 * On code 0 it also writes "true" under "cloud" in the private "cloud" preferences. Empty replies,
 * unknown codes and JSON errors show no message, and every path returns null.
 */
package com.meltalia.news.feed;

import android.content.SharedPreferences;
import android.widget.Toast;

import com.meltalia.news.hd.util.JsonTask;
import com.meltalia.news.hd.util.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

class FavoriteResponseHandler implements ResponseParser {
    final MainActivity activity;

    FavoriteResponseHandler(MainActivity activity) {
        this.activity = activity;
    }

    public JSONObject parseResponse(String response) {
        if (response == null || response.trim().equals("")) {
            return null;
        }
        JSONObject jsonObject;
        try {
            jsonObject = JsonTask.parseJsonObject(response);
            // A missing "code" throws JSONException, which the catch below swallows without
            // showing any message.
            int resCode = jsonObject.getInt("code");
            if (jsonObject != null && resCode == 0) {
                Toast.makeText(activity, "收藏成功", 6)
                        .show();
                SharedPreferences pref = activity.getSharedPreferences("cloud", activity.MODE_PRIVATE);
                // commit writes synchronously, so the flag is stored before this method returns.
                pref.edit().putString("cloud", "true").commit();
            } else if (resCode == 1010) {
                Toast.makeText(activity, "收藏失败", 6)
                        .show();
            } else if (resCode == 1015) {
                Toast.makeText(activity, "你要收藏的文章不存在", 6)
                        .show();
            } else if (resCode == 1016) {
                Toast.makeText(activity, "用户无权限收藏此信息", 6)
                        .show();
            } else if (resCode == 1009) {
                Toast.makeText(activity, "该信息已收藏过", 6)
                        .show();
            }
        } catch (JSONException e) {
        }
        return null;
    }

    @Override
    public Object parse(String response) {
        return parseResponse(response);
    }
}
