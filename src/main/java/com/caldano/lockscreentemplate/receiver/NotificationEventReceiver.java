/*
 * Forwards notification posted and removed broadcasts to a NotificationListener, pulling a
 * BaseNotification parcel from the extra that matches the action. The listener is held weakly, so
 * registering this receiver does not keep it alive. Once the listener is collected, or when the
 * extra is absent, events are dropped without error.
 */
package com.caldano.lockscreentemplate.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.caldano.lockscreentemplate.callback.NotificationListener;
import com.caldano.lockscreentemplate.util.ActionConstants;
import com.caldano.lockscreentemplate.domain.notification.BaseNotification;

import java.lang.ref.WeakReference;

public class NotificationEventReceiver extends BroadcastReceiver {
    public static final String TAG = NotificationEventReceiver.class.getCanonicalName();
    /**
     * Weak so the receiver never extends the listener's lifetime; get() may return null at any
     * point after the listener becomes unreachable.
     */
    private WeakReference<NotificationListener> listener;

    public NotificationEventReceiver(NotificationListener listener) {
        this.listener = new WeakReference<>(listener);
    }

    @Override
    public void onReceive(Context context, Intent i) {
        String action = i.getAction();
        if (action.equals(ActionConstants.ACTION_NOTIFICATION_POSTED)) {
            final BaseNotification notification = i.getParcelableExtra(ActionConstants.EXTRA_POSTED_NOTIFICATION);
            final NotificationListener target = listener.get();
            if (notification == null || target == null) return;
            target.onNotificationPosted(notification);
        } else if (action.equals(ActionConstants.ACTION_NOTIFICATION_REMOVED)) {
            final BaseNotification notification = i.getParcelableExtra(ActionConstants.EXTRA_REMOVED_NOTIFICATION);
            final NotificationListener target = listener.get();
            if (notification == null || target == null) return;
            target.onNotificationRemoved(notification);
        }
    }
}
