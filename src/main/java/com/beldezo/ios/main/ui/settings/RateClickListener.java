package com.beldezo.ios.main.ui.settings;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.caldano.lockscreentemplate.util.AppPrefs;

/**
 * Rate button of the rate dialog: opens this app's store page and marks the app as rated, as the
 * rate screen does.
 */
final class RateClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    RateClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())));
        AppPrefs.putBoolean(activity, PreferenceKeys.RATED, true);
    }
}
