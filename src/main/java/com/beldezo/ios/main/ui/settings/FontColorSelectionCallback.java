/*
 * Saves the position chosen in a single-choice MaterialDialog as the FONT_COLOR preference.
 */
package com.beldezo.ios.main.ui.settings;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.caldano.lockscreentemplate.util.AppPrefs;

final class FontColorSelectionCallback implements MaterialDialog.ListCallbackSingleChoice {
    final SettingsActivity activity;

    FontColorSelectionCallback(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        // The stored value is the list index, for example 2 for the third entry; returning true
        // accepts the choice.
        AppPrefs.putInt(activity, PreferenceKeys.FONT_COLOR, which);
        return true;
    }
}
