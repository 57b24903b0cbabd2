/*
 * Forwards any click to the activity's onRefresh, whichever view was clicked.
 */
package com.beldezo.ios.main.ui.wallpaper;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

    final PreloadedWallpapersActivity activity;

    RefreshClickListener(PreloadedWallpapersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onRefresh();
    }
}
