/*
 * Click listener that dismisses the AlertDialog it was built with, whichever view was clicked.
 */
package com.beldezo.ios.main.ui.settings;

import android.support.v7.app.AlertDialog;
import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener{
    final SettingsActivity activity;
    final AlertDialog dialog;

    DismissDialogClickListener(SettingsActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}
