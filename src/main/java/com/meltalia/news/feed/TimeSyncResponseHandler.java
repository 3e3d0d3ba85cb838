/*
 * Records a successful sync. On code 0 it stores the activity's todayDate under "time" in the
 * private "time" preferences, and it leaves them untouched on any other code, an empty reply or a
 * JSON error.
 */
package com.meltalia.news.feed;

import android.content.SharedPreferences;

import com.meltalia.news.hd.util.JsonTask;
import com.meltalia.news.hd.util.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

class TimeSyncResponseHandler implements ResponseParser {
    final MainActivity activity;

    TimeSyncResponseHandler(MainActivity activity) {
        this.activity = activity;
    }

    public JSONObject parseResponse(String response) {
        if (response == null || response.trim().equals("")) {
            return null;
        }
        JSONObject jsonObject;
        try {
            jsonObject = JsonTask.parseJsonObject(response);
            int resCode = jsonObject.getInt("code");
            if (jsonObject != null && resCode == 0) {
                // 设置更新时间
                SharedPreferences timePrefs = activity.getSharedPreferences("time", activity.MODE_PRIVATE);
                // todayDate is read when the reply arrives, so the stored value is whatever the
                // activity holds at that moment.
                timePrefs.edit().putString("time", activity.todayDate).commit();
            }
        } catch (JSONException e) {
        }
        // Every path returns null, so nothing from the reply is passed back to the caller.
        return null;
    }

    @Override
    public Object parse(String response) {
        return parseResponse(response);
    }
}
