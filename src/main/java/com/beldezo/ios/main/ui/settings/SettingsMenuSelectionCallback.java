/*
 * Acts on the choice from a single-choice dialog. Item 0 opens PreloadedWallpapersActivity for a
 * result, which returns to the activity under request code 114. Item 1 calls pickWallpaper, and
 * any other index does nothing.
 */
package com.beldezo.ios.main.ui.settings;

import android.content.Intent;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.beldezo.ios.main.ui.wallpaper.PreloadedWallpapersActivity;

final class SettingsMenuSelectionCallback implements MaterialDialog.ListCallbackSingleChoice{
    final SettingsActivity activity;

    SettingsMenuSelectionCallback(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        switch (which) {
            case 1:
                activity.pickWallpaper();
                break;
            case 0:
                Intent intent = new Intent(activity, PreloadedWallpapersActivity.class);
                activity.startActivityForResult(intent, 114);
                break;
        }


        // Returning true accepts the selection whatever index was chosen.
        return true;
    }
}
