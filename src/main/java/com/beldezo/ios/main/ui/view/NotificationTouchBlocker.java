/*
 * Consumes touches on the notification list while a row is being swiped and lets them through
 * otherwise, by returning the shared swiping flag.
 */
package com.beldezo.ios.main.ui.view;

import android.view.MotionEvent;
import android.view.View;

class NotificationTouchBlocker implements android.view.View.OnTouchListener {
    final CenterView centerView;

    NotificationTouchBlocker(CenterView centerView) {
        this.centerView = centerView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return centerView.swiping.get();
    }
}
