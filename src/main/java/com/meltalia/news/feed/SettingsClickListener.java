/*
 * Toggles the settings popup from the settings check view. When it is checked, the account popup
 * is dismissed and its check view unchecked before the settings popup drops down, so the two are
 * never open together; when it is unchecked, the settings popup is dismissed.
 */
package com.meltalia.news.feed;

import android.view.View;

class SettingsClickListener implements View.OnClickListener {
    final MainActivity activity;

    SettingsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.settingsCheck.isChecked()) {
            activity.accountPopup.dismiss();
            activity.accountCheck.setChecked(false);
            activity.settingsPopup.showAsDropDown(activity.settingsCheck);
        } else {
            activity.settingsPopup.dismiss();
        }
    }
}
