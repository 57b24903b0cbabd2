/*
 * On each animation frame, scales the press circle's radius and alpha by the animated value and
 * redraws. With a diameter of 100 and a value of 0.5, the radius is 25 and the alpha 120.
 */
package com.beldezo.ios.main.ui.view;

import android.animation.ValueAnimator;

class NumberAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final NumberImageView view;

    NumberAlphaUpdateListener(NumberImageView view) {
        this.view = view;
    }

    public void onAnimationUpdate(ValueAnimator animator) {
        float factor = (float)animator.getAnimatedValue();
        this.view.circleRadius = this.view.diameter / 2.0F * factor;
        this.view.circleAlpha = (int)(factor * 240.0F);
        this.view.invalidate();
    }
}
