package com.beldezo.ios.main.ui.wallpaper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Starts the exit animation once the enter animation is over (the save finished before it).
 */
class AnimationChainListener extends AnimatorListenerAdapter {

    final WallpaperBigImage activity;

    AnimationChainListener(WallpaperBigImage activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.playExitAnimation();
    }
}
