/*
 * A press on the center view while the panel is expanded starts collapsing the panel and consumes
 * the touch. Any other event, or a press while the panel is not expanded, returns false so the
 * view's normal touch handling runs.
 */
package com.beldezo.ios.main.ui.view;

import android.view.MotionEvent;
import android.view.View;

import com.beldezo.ios.main.ui.slidingpanel.PanelState;

class PanelCollapseTouchListener implements View.OnTouchListener {
    final CenterView centerView;

    PanelCollapseTouchListener(CenterView centerView) {
        this.centerView = centerView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean collapse = false;
        if (event.getAction() == MotionEvent.ACTION_DOWN
                && centerView.slidingLayout.getPanelState() == PanelState.EXPANDED) {
            centerView.slidingLayout.animateToCollapsed();
            collapse = true;
        }
        return collapse;
    }
}
