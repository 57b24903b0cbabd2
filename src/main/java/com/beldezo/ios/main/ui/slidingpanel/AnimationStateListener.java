/*
 * Holds the target PanelState given at construction and passes it to setPanelState when the
 * animation finishes, so the layout's state changes only after the slide.
 */
package com.beldezo.ios.main.ui.slidingpanel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Sets the panel's state when its timed slide ends.
 */
class AnimationStateListener extends AnimatorListenerAdapter {
    final SlidingLayout layout;
    final PanelState finalState;

    AnimationStateListener(SlidingLayout layout, PanelState finalState) {
        this.layout = layout;
        this.finalState = finalState;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Android also calls onAnimationEnd after a cancel, so the state is set then too.
        layout.setPanelState(finalState);
    }
}
