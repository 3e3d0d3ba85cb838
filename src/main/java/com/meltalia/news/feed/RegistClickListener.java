/*
 * Starts RegistActivity from LoginActivity on a click, using an explicit intent with no extras.
 */
package com.meltalia.news.feed;

import android.content.Intent;
import android.view.View;

class RegistClickListener implements View.OnClickListener {
    final LoginActivity activity;

    RegistClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, RegistActivity.class));
    }
}
