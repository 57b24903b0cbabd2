package com.beldezo.ios.main.ui.wallpaper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class DismissConfirmCallback implements MaterialDialog.SingleButtonCallback {

    final PreloadedWallpapersActivity activity;

    DismissConfirmCallback(PreloadedWallpapersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
    }
}
