/*
 * Finishes whichever activity it was given, so any screen can use it as a close button.
 */
package com.beldezo.ios.main.ui.wallpaper;

import android.app.Activity;
import android.view.View;

class ActivityCloseListener implements View.OnClickListener {

    final Activity activity;

    ActivityCloseListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
