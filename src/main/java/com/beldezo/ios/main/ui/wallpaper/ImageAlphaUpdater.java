/*
 * On each frame, copies the animator's value onto the tint view's alpha. The animator must produce
 * Float values, as ofFloat does, or the cast fails.
 */
package com.beldezo.ios.main.ui.wallpaper;

import android.animation.ValueAnimator;

/**
 * Fades the tint view over the pager.
 */
class ImageAlphaUpdater implements ValueAnimator.AnimatorUpdateListener {

    final WallpaperBigImage activity;

    ImageAlphaUpdater(WallpaperBigImage activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        activity.tintView.setAlpha((Float) animation.getAnimatedValue());
    }
}
