/*
 * Handles the logout reply. Code 0 shows a toast, clears the shown user name and closes the
 * account popup. It also empties the user and phone preferences and returns the pager to the first
 * page with the home tab checked. Codes 1012 and 1011 send the user to LoginActivity and close
 * this screen, and every path returns null.
 */
package com.meltalia.news.feed;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.meltalia.news.hd.util.JsonTask;
import com.meltalia.news.hd.util.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

class LogoutResponseHandler implements ResponseParser {
    final MainActivity activity;

    LogoutResponseHandler(MainActivity activity) {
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
                Toast.makeText(activity, "注销成功", 6)
                        .show();
                activity.userNameText.setText("");
                // accountPopup is dismissed without a null check, so it must exist when a
                // successful reply arrives.
                activity.accountPopup.dismiss();
                activity.userPrefs.edit().clear().commit();
                activity.phonePrefs.edit().clear().commit();
                // commit has already run synchronously, so this lookup returns the "" default.
                Log.e("wer",activity.userPrefs.getString("userid",""));
                activity.viewPager.setCurrentItem(0, true);
                activity.homeRadio.setChecked(true);
            } else if (resCode == 1012) {
                // Both session codes take the same path and send no flag extra, unlike the dialog
                // listeners.
                Intent intent = new Intent();
                intent.setClass(activity, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.finish();
            } else if (resCode == 1011) {
                Intent intent = new Intent();
                intent.setClass(activity, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.finish();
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
