/*
 * On each frame, writes the animator's Integer value into the bottom margin of the save progress
 * layout.
 */
package com.beldezo.ios.main.ui.wallpaper;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

/**
 * Raises the save progress panel (bottom-aligned) from the bottom edge to the screen centre.
 */
class ImageBottomMarginUpdater implements ValueAnimator.AnimatorUpdateListener {

    final WallpaperBigImage activity;
    final RelativeLayout.LayoutParams params;

    ImageBottomMarginUpdater(WallpaperBigImage activity, RelativeLayout.LayoutParams params, int screenWidth) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        params.bottomMargin = (Integer) animation.getAnimatedValue();
        // The params must be set again after the margin changes, because changing the params
        // object alone does not request a new layout.
        activity.saveProgressLayout.setLayoutParams(params);
    }
}
