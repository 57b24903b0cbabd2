package com.beldezo.ios.analytics;

import android.content.Context;

/**
 * Logs a named app event through the Facebook app-events logger.
 */
public class Analytics {

    public static void logEvent(Context context, String eventName) {
        com.facebook.a.q.c(context).a(eventName);
    }
}
