/*
 * Saves the time format chosen in a single-choice dialog. Index 0 passes true to
 * AppPrefs.setTimeFormat and any other index passes false.
 */
package com.beldezo.ios.main.ui.settings;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.caldano.lockscreentemplate.util.AppPrefs;

final class TimeFormatSelectionCallback implements MaterialDialog.ListCallbackSingleChoice {
    final SettingsActivity activity;

    TimeFormatSelectionCallback(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
        if (which == 0) {
            AppPrefs.setTimeFormat(activity.getApplicationContext(), true);
        } else{
            AppPrefs.setTimeFormat(activity.getApplicationContext(), false);
        }

        // Returning true accepts the selection.
        return true;
    }
}
