/*
 * Moves the select button by rewriting its bottom margin on every frame, measured from a fixed
 * starting margin.
 */
package com.beldezo.ios.main.ui.wallpaper;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

/**
 * Drops the select button (bottom-aligned) down by as much as the animated top has moved.
 */
class ImageCenterMarginUpdater implements ValueAnimator.AnimatorUpdateListener {

    final WallpaperBigImage activity;
    final RelativeLayout.LayoutParams params;
    final int selectButtonTop;
    final int bottomMargin;

    ImageCenterMarginUpdater(WallpaperBigImage activity, RelativeLayout.LayoutParams params, int screenWidth, int screenHeight, int selectButtonTop) {
        this.activity = activity;
        this.params = params;
        this.selectButtonTop = selectButtonTop;
        // The starting margin is captured once, so each frame offsets from it rather than adding
        // to the last frame.
        bottomMargin = params.bottomMargin;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // For example, a starting margin of 40, selectButtonTop of 1000 and an animated value of
        // 900 give 40 + 1000 - 900 = 140.
        params.bottomMargin = bottomMargin + selectButtonTop - (Integer) animation.getAnimatedValue();
        activity.selectButton.setLayoutParams(params);
    }
}
