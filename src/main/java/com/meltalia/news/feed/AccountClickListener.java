package com.meltalia.news.feed;

import android.content.Intent;
import android.view.View;

/**
 * The account button shows the account popup with the user's name, or the login screen when
 * nobody is logged in.
 */
class AccountClickListener implements View.OnClickListener {
    final MainActivity activity;

    AccountClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.userPrefs.getString("userid", "").length() == 0) {
            activity.accountCheck.setChecked(false);
            activity.startActivity(new Intent(activity, LoginActivity.class));
        } else if (activity.accountCheck.isChecked()) {
            activity.settingsPopup.dismiss();
            activity.settingsCheck.setChecked(false);
            activity.userNameText.setText(activity.userPrefs.getString("username", ""));
            activity.accountPopup.showAsDropDown(activity.accountCheck);
        } else {
            activity.accountPopup.dismiss();
        }
    }
}
