/*
 * Saves the text typed into a MaterialDialog as the CUSTOM_TEXT preference.
 */
package com.beldezo.ios.main.ui.settings;

import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.caldano.lockscreentemplate.util.AppPrefs;

final class CustomTextInputCallback implements MaterialDialog.InputCallback {
    final SettingsActivity activity;

    CustomTextInputCallback(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInput(MaterialDialog dialog, CharSequence input) {
        // Null or empty input is ignored, so the text saved earlier stays.
        if (!TextUtils.isEmpty(input)) {
            AppPrefs.putString(activity.getApplicationContext(), PreferenceKeys.CUSTOM_TEXT, input.toString());
        }
    }
}
