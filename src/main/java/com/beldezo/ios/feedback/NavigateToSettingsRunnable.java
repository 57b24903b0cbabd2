/*
 * Runs after a successful send to replace the feedback screen with SettingsActivity.
 */
package com.beldezo.ios.feedback;

import android.content.Intent;

import com.beldezo.ios.main.ui.settings.SettingsActivity;

class NavigateToSettingsRunnable implements Runnable {

    final FeedbackActivity activity;

    NavigateToSettingsRunnable(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity, SettingsActivity.class);

        // CLEAR_TASK only takes effect together with NEW_TASK; combined, they empty the task so
        // SettingsActivity becomes its root.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

}
