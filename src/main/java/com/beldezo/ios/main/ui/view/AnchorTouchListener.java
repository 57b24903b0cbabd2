/*
 * Touch handler for the sliding panel's anchor image. A press starts animating the panel to its
 * anchored position, and then every event, the press included, is passed to the sliding layout's
 * own touch handling and consumed.
 */
package com.beldezo.ios.main.ui.view;

import android.view.MotionEvent;
import android.view.View;

class AnchorTouchListener implements View.OnTouchListener {
    final CenterView centerView;

    AnchorTouchListener(CenterView centerView) {
        this.centerView = centerView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                centerView.slidingLayout.animateToAnchored();
        }
        centerView.slidingLayout.onTouch(centerView.slidingLayout, event);
        return true;
    }
}
