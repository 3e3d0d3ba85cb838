/*
 * Runs when the LoginRequest finishes. On error it toasts the message and leaves the form open.
 * Otherwise it saves the account and returns to MainActivity.
 */
package com.meltalia.news.feed;

import android.content.Intent;
import android.widget.Toast;

import com.meltalia.news.hd.net.OnCompleteListener;

import org.json.JSONObject;

/**
 * Shows the request's error, or keeps the login and returns to MainActivity on the page of the
 * flag.
 */
class LoginCompleteListener implements OnCompleteListener {
    final LoginActivity activity;
    final String name;

    LoginCompleteListener(LoginActivity activity, String name) {
        this.activity = activity;
        this.name = name;
    }

    @Override
    public void onComplete() {
        String error = activity.loginRequest.getErrorMessage();
        if (error != null) {
            Toast.makeText(activity, error, 5).show();
            return;
        }
        JSONObject info = activity.loginRequest.getResult().optJSONObject("info");
        // userid and token are what MainActivity.userParams sends later; optString gives "" for a
        // missing key.
        activity.userPrefs.edit().putString("userid", info.optString("userid"))
                .putString("username", info.optString("username"))
                .putString("token", info.optString("token")).commit();
        // The typed name, not the server's username, is saved for the next prefill.
        activity.phonePrefs.edit().putString("phone", name).commit();
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("flag", activity.flag);
        // CLEAR_TOP removes activities stacked above an existing MainActivity instead of piling a
        // new one on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        // Finished so that Back does not return to the form.
        activity.finish();
    }
}
