/*
 * Click listener that finishes NotificationSettingsActivity, whichever view was clicked.
 */
package com.beldezo.ios.main.ui.settings;

import android.view.View;

final class NotificationSettingsCloseListener implements View.OnClickListener {
    final NotificationSettingsActivity activity;

    NotificationSettingsCloseListener(NotificationSettingsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
