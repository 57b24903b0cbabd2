package com.beldezo.ios.main.ui.wallpaper;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

/**
 * Drops the save progress panel from the screen centre (where the enter animation left it) down
 * by as much as the animated top has moved.
 */
class ImageTopMarginUpdater implements ValueAnimator.AnimatorUpdateListener {

    final WallpaperBigImage activity;
    final RelativeLayout.LayoutParams params;
    final int screenHeight;
    final int saveProgressBarTop;
    final int bottomMargin;

    ImageTopMarginUpdater(WallpaperBigImage activity, RelativeLayout.LayoutParams params, int screenHeight, int saveProgressBarTop) {
        this.activity = activity;
        this.params = params;
        this.screenHeight = screenHeight;
        this.saveProgressBarTop = saveProgressBarTop;
        bottomMargin = params.bottomMargin;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        params.bottomMargin = bottomMargin - ((Integer) animation.getAnimatedValue() - saveProgressBarTop);
        activity.saveProgressLayout.setLayoutParams(params);
    }
}
