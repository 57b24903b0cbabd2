/*
 * Receives each BaseNotification as it is posted and as it is removed.
 */
package com.caldano.lockscreentemplate.callback;

import com.caldano.lockscreentemplate.domain.notification.BaseNotification;

public interface NotificationListener {
    void onNotificationPosted(BaseNotification notification);

    void onNotificationRemoved(BaseNotification notification);
}
