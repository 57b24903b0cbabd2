/*
 * On the dialog's negative button, resets the CUSTOM_TEXT preference to the swipe_to_unlock
 * string, read from the activity's resources at click time.
 */
package com.beldezo.ios.main.ui.settings;

import com.afollestad.materialdialogs.MaterialDialog;
import com.caldano.lockscreentemplate.util.AppPrefs;
import com.hidev.lockscreenios.R;

final class CustomTextNegativeCallback extends MaterialDialog.ButtonCallback{
    final SettingsActivity activity;

    CustomTextNegativeCallback(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        AppPrefs.putString(activity.getApplicationContext(), PreferenceKeys.CUSTOM_TEXT, activity.getResources().getString(R.string.swipe_to_unlock));
    }
}
