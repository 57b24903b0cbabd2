/*
 * Switches the system brightness to manual mode when a finger touches the brightness slider, and
 * has the owning SlidingLayout re-read the brightness mode once the gesture ends or is cancelled.
 */
package com.beldezo.ios.main.ui.slidingpanel;

import android.provider.Settings;
import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;

/**
 * Brightness touch listener for brightness slider
 **/
class BrightnessTouchListener implements View.OnTouchListener {
    final SlidingLayout layout;

    BrightnessTouchListener(SlidingLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN:
                // Manual mode is written on touch-down, before any drag, so refreshBrightness at
                // the end of the gesture finds manual mode and leaves the slider value alone
                // instead of parking it at 127.
                Settings.System.putInt(layout.getContext().getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                break;
            case MotionEvent.ACTION_UP:

                layout.refreshBrightness();
                break;
            case MotionEvent.ACTION_CANCEL:
                layout.refreshBrightness();
                break;
        }

        // Returning false leaves the event unconsumed, so the slider still handles the touch
        // itself.
        return false;
    }
}
