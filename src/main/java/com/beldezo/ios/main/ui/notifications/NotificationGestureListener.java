/*
 * Turns a double tap on a notification row into a call to the adapter's action listener, passing
 * that notification's pending intent.
 */
package com.beldezo.ios.main.ui.notifications;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.caldano.lockscreentemplate.domain.notification.BaseNotification;

class NotificationGestureListener extends GestureDetector.SimpleOnGestureListener {

    final NotificationViewHolder holder;
    final BaseNotification notification;

    NotificationGestureListener(NotificationViewHolder holder, BaseNotification notification) {
        this.holder = holder;
        this.notification = notification;
    }

    /**
     * Returning true from onDown lets the detector keep tracking the gesture, which it needs in
     * order to see a double tap.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // The listener is looked up when the tap happens, so setListener must have been called on
        // the adapter by then.
        NotificationActionListener listener = holder.adapter.listener;
        listener.onNotificationAction(notification.pendingIntent);
        return true;
    }
}
