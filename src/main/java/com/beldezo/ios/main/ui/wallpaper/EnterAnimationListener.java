/*
 * Hooks onAnimationStart of the enter animation. This listener only ever makes the save progress
 * layout visible and never hides it, so it must be hidden beforehand.
 */
package com.beldezo.ios.main.ui.wallpaper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Shows the save progress panel when it starts sliding in.
 */
class EnterAnimationListener extends AnimatorListenerAdapter {

    final WallpaperBigImage activity;

    EnterAnimationListener(WallpaperBigImage activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        activity.saveProgressLayout.setVisibility(View.VISIBLE);
    }
}
