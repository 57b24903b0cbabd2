package com.caldano.lockscreentemplate.util;

import android.content.Intent;
import android.content.IntentFilter;

import com.caldano.lockscreentemplate.budle.NotificationRequestBundle;
import com.caldano.lockscreentemplate.domain.notification.BaseNotification;

/**
 * Broadcasts between the notification listener and the lock screen.
 */
public class ActionConstants2 {
    public static final String ACTION_NOTIFICATION_POSTED = "com.caldano.lockscreentemplate.action.NOTIFICATION_POSTED";
    public static final String ACTION_NOTIFICATION_REMOVED = "com.caldano.lockscreentemplate.action.NOTIFICATION_REMOVED";
    public static final String EXTRA_POSTED_NOTIFICATION = "com.caldano.lockscreentemplate.extra.POSTED_NOTIFICATION";
    public static final String EXTRA_REMOVED_NOTIFICATION = "com.caldano.lockscreentemplate.extra.REMOVED_NOTIFICATION";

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
