/*
 * Drives a SlidingLayout from a ValueAnimator: each frame turns the animated top position into
 * layout margins and a slide fraction for the layout's panel listener.
 */
package com.beldezo.ios.main.ui.slidingpanel;

import android.animation.ValueAnimator;

class SlideAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final SlidingLayout slidingLayout;

    SlideAnimationListener(SlidingLayout slidingLayout) {
        this.slidingLayout = slidingLayout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int top = (Integer) animation.getAnimatedValue();
        this.slidingLayout.params.topMargin = top;
        this.slidingLayout.params.bottomMargin = -this.slidingLayout.getHeight() - top;
        this.slidingLayout.setLayoutParams(this.slidingLayout.params);
        // The fraction is 1 at expandedTop and falls as top moves down. For example, expandedTop
        // 0, slideRange 400 and top 100 give 0.75. Negative values are clamped to 0; values above
        // 1 pass through unchanged.
        float unclipped = 1.0f - ((float) (top - this.slidingLayout.expandedTop)) / this.slidingLayout.slideRange;
        float clipped = unclipped < 0 ? 0 : unclipped;
        this.slidingLayout.panelListener.onPanelSlide(clipped);
    }

}
