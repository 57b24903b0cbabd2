/*
 * On each frame, sets the press circle's alpha to the animated value times 180 and redraws, so a
 * value of 1 gives 180 and 0.5 gives 90. The radius is left unchanged.
 */
package com.beldezo.ios.main.ui.view;

import android.animation.ValueAnimator;

class NumberReleaseUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final NumberImageView view;

    NumberReleaseUpdateListener(NumberImageView view) {
        this.view = view;
    }

    public void onAnimationUpdate(ValueAnimator animator) {
        float factor = (float)animator.getAnimatedValue();
        this.view.circleAlpha = (int)(factor * 180.0F);
        this.view.invalidate();
    }
}
