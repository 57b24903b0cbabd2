package com.beldezo.ios.analytics;

import android.content.Context;

import com.facebook.appevents.AppEventsLogger;

/**
 * Logs a named app event through the Facebook app-events logger.
 */
public class Analytics {

    public static void logEvent(Context context, String eventName) {
        AppEventsLogger.newLogger(context).logEvent(eventName);
    }
}
