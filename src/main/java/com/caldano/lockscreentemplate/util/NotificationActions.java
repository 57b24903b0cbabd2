package com.caldano.lockscreentemplate.util;

/**
 * Requests to the notification listener: post the active notifications again, or cancel one.
 */
public class NotificationActions {
    public static final String ACTION_REQUEST = "com.caldano.lockscreentemplate.action.NOTIFICATION_REQUEST";
    public static final String ACTION_CANCEL = "com.caldano.lockscreentemplate.action.NOTIFICATION_CANCEL";
    public static final String EXTRA_REQUEST = "com.caldano.lockscreentemplate.extra.NOTIFICATION_REQUEST";
    public static final String EXTRA_CANCEL = "com.caldano.lockscreentemplate.extra.NOTIFICATION_CANCEL";
}
