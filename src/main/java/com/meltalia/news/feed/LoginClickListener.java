/*
 * Reads and checks the form, then starts one LoginRequest whose completion goes to
 * LoginCompleteListener.
 */
package com.meltalia.news.feed;

import android.view.View;
import android.widget.Toast;

import com.meltalia.news.hd.net.LoginRequest;
import com.meltalia.news.hd.util.Md5Helper;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the name and the MD5 of the password; an empty field sends nothing.
 */
class LoginClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The name is trimmed and the password is not, so a name of only spaces counts as empty
        // while spaces in a password are kept.
        String name = activity.nameEdit.getText().toString().trim();
        String password = activity.passwordEdit.getText().toString();
        if (name.length() == 0 || password.length() == 0) {
            Toast.makeText(activity, "用户名和密码不能为空", 5).show();
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", name);
        params.put("password", new Md5Helper(password).hash());
        // Stored on the activity so LoginCompleteListener reads the error and the result from this
        // same request.
        activity.loginRequest = new LoginRequest();
        activity.loginRequest.request(params, new LoginCompleteListener(activity, name));
    }
}
