/*
 * Passes every touch on a notification row to the row's gesture detector and reports the event as
 * consumed whenever the detector does.
 */
package com.beldezo.ios.main.ui.notifications;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class NotificationTouchListener implements View.OnTouchListener {
    final NotificationViewHolder holder;
    final GestureDetector detector;

    NotificationTouchListener(NotificationViewHolder holder, GestureDetector detector) {
        this.holder = holder;
        this.detector = detector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Because the gesture listener returns true from onDown, the row takes whole gestures, not
        // just double taps.
        return detector.onTouchEvent(event);
    }
}
