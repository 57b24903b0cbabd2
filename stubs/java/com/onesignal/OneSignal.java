/*
 * Stand-in for the OneSignal push SDK: startInit(ctx).setNotificationOpenedHandler(h).init() (its
 * {@link Builder}) registers the handler; there is no push server, so the host (or a test) delivers
 * an opened notification with {@link #openNotification(String, JSONObject, boolean)}.
 */
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

public final class OneSignal {

    public interface NotificationOpenedHandler {
        void notificationOpened(String message, JSONObject additionalData, boolean isActive);
    }

    static NotificationOpenedHandler openedHandler;
    static boolean b;

    private OneSignal() {}

    public static Builder startInit(Context context) {
        return new Builder();
    }

    /** Called by the app after init; what the flag means is not visible from the caller, so it is kept as given. */
    public static void b(boolean value) {
        b = value;
    }

    /** The init builder returned by startInit: init() registers the opened-notification handler. */
    public static final class Builder {
        private NotificationOpenedHandler handler;

        Builder() {}

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.handler = handler;
            return this;
        }

        public void init() {
            openedHandler = handler;
        }
    }

    /** Hands an opened notification (its message and additional data) to the registered handler. */
    public static void openNotification(String message, JSONObject additionalData, boolean isActive) {
        if (openedHandler != null) {
            openedHandler.notificationOpened(message, additionalData, isActive);
        }
    }
}
