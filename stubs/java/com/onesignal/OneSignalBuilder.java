/*
 * Stand-in for the OneSignal init builder returned by OneSignal.startInit: init() registers the
 * opened-notification handler.
 */
package com.onesignal;

public final class OneSignalBuilder {
    private OneSignal.NotificationOpenedHandler handler;

    OneSignalBuilder() {}

    public OneSignalBuilder setNotificationOpenedHandler(OneSignal.NotificationOpenedHandler handler) {
        this.handler = handler;
        return this;
    }

    public void init() {
        OneSignal.openedHandler = handler;
    }
}
