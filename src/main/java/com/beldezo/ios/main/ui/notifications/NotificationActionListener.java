/*
 * Receives the pending intent of the notification the user acted on in the list.
 */
package com.beldezo.ios.main.ui.notifications;

import android.app.PendingIntent;

public interface NotificationActionListener {
    void onNotificationAction(PendingIntent pendingIntent);
}
