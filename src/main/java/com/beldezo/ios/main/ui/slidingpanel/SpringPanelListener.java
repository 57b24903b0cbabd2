/*
 * Moves the panel along a rebound spring: each update maps the spring's 0 to 1 progress onto a top
 * margin between the start and target tops, sets that margin on the layout and reports the slide
 * alpha, and when the spring settles the layout is put into the target state.
 */
package com.beldezo.ios.main.ui.slidingpanel;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

/**
 * Spring animation listener for the sliding panel
 *
 */
class SpringPanelListener extends SimpleSpringListener {
    final SlidingLayout layout;
    final PanelState targetState;
    final int targetTop;
    final int startTop;

    SpringPanelListener(SlidingLayout layout, PanelState finalState, int toY, int fromY) {
        this.layout = layout;
        this.targetState = finalState;
        this.targetTop = toY;
        this.startTop = fromY;
    }

    @Override
    public void onSpringAtRest(Spring spring) {
        layout.setPanelState(targetState);
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        // Example: startTop 1500, targetTop 600 and progress 0.5 give (int)(0.5 * -900) + 1500 =
        // 1050; progress above 1, when the spring overshoots, carries the top past the target.
        int mappedValue = (int) (spring.getCurrentValue() * (targetTop - startTop)) + startTop;
        layout.params.topMargin = mappedValue;
        layout.params.bottomMargin = -layout.getHeight() - mappedValue;
        layout.setLayoutParams(layout.params);
        float alpha = 1 - ((float) (mappedValue - layout.expandedTop) / layout.slideRange);
        if (alpha < 0) {
            alpha = 0;
        }
        // panelListener is used without a null check, so it must be set before an expand animates.
        layout.panelListener.onPanelSlide(alpha);
    }
}
