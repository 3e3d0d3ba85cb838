/*
 * Holds the login form and the state that LoginClickListener and LoginCompleteListener share: both
 * preference files, the return flag and the current LoginRequest.
 */
package com.meltalia.news.feed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.EditText;

import com.meltalia.news.hd.net.LoginRequest;

/**
 * 登录。"flag" 是登录后要回到的页面（"1"、"3"、"4"、"frg_serch"），原样交给 MainActivity。
 */
public class LoginActivity extends Activity {

    EditText nameEdit;
    EditText passwordEdit;
    SharedPreferences userPrefs;
    SharedPreferences phonePrefs;
    String flag;
    LoginRequest loginRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        userPrefs = getSharedPreferences("user", MODE_PRIVATE);
        phonePrefs = getSharedPreferences("phone", MODE_PRIVATE);
        // Null when the activity starts without the extra, as AccountClickListener starts it;
        // MainActivity then skips showFragment.
        flag = getIntent().getStringExtra("flag");
        nameEdit = (EditText) findViewById(R.id.userName);
        // Prefills the name saved by the last successful login.
        nameEdit.setText(phonePrefs.getString("phone", ""));
        passwordEdit = (EditText) findViewById(R.id.password);
        findViewById(R.id.loginButton).setOnClickListener(new LoginClickListener(this));
        findViewById(R.id.registButton).setOnClickListener(new RegistClickListener(this));
    }
}
