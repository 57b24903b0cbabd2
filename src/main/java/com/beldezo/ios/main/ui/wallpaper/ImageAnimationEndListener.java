package com.beldezo.ios.main.ui.wallpaper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * The exit animation runs only after a successful save, so its end returns the saved result.
 */
class ImageAnimationEndListener extends AnimatorListenerAdapter {

    final WallpaperBigImage activity;

    ImageAnimationEndListener(WallpaperBigImage activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.finishWithResult(true);
    }
}
