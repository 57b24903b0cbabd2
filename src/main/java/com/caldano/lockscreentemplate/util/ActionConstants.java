package com.caldano.lockscreentemplate.util;

import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SignalStrength;

import com.caldano.lockscreentemplate.budle.NotificationRequestBundle;
import com.caldano.lockscreentemplate.domain.notification.BaseNotification;

/**
 * Broadcasts of the lock screen: the cell signal, and those between the notification listener and
 * the lock screen.
 */
public class ActionConstants {
    /**
     * Sent by PhoneSignalListener with the cell level and operator name; the overlay listens for it.
     */
    public static final String ACTION_SIGNAL_CHANGED = "com.caldano.lockscreentemplate.action.SIGNAL_CHANGED";
    public static final String ACTION_CONFIG_CHANGED = ACTION_SIGNAL_CHANGED;
    public static final String ACTION_NOTIFICATION_POSTED = "com.caldano.lockscreentemplate.action.NOTIFICATION_POSTED";
    public static final String ACTION_NOTIFICATION_REMOVED = "com.caldano.lockscreentemplate.action.NOTIFICATION_REMOVED";
    public static final String EXTRA_POSTED_NOTIFICATION = "com.caldano.lockscreentemplate.extra.POSTED_NOTIFICATION";
    public static final String EXTRA_REMOVED_NOTIFICATION = "com.caldano.lockscreentemplate.extra.REMOVED_NOTIFICATION";

    /**
     * Level 0 (none) to 4 (great).
     */
    public static int getSignalLevel(SignalStrength signalStrength) {
        return signalStrength.getLevel();
    }

    public static Intent createNotificationIntent(BaseNotification notification) {
        return new Intent(ACTION_NOTIFICATION_POSTED).putExtra(EXTRA_POSTED_NOTIFICATION, notification);
    }

    public static Intent createRemovedIntent(BaseNotification notification) {
        return new Intent(ACTION_NOTIFICATION_REMOVED).putExtra(EXTRA_REMOVED_NOTIFICATION, notification);
    }

    public static Intent createNotificationRequestIntent(NotificationRequestBundle bundle) {
        return new Intent(NotificationActions.ACTION_REQUEST).putExtra(NotificationActions.EXTRA_REQUEST, bundle);
    }

    /**
     * What the notification listener takes: requests and cancels.
     */
    public static IntentFilter getFilter() {
        IntentFilter filter = new IntentFilter(NotificationActions.ACTION_REQUEST);
        filter.addAction(NotificationActions.ACTION_CANCEL);
        return filter;
    }
}
