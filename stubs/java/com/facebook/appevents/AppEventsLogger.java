/*
 * Stand-in for the Facebook app-events logger: app activation (activateApp), deactivation
 * (deactivateApp) and named events (newLogger(ctx).logEvent(name)) are kept in {@link #events} and
 * logged when app-event logging is on.
 */
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;

import java.util.ArrayList;
import java.util.List;

public final class AppEventsLogger {
    public static final List<String> events = new ArrayList<>();

    private AppEventsLogger() {}

    public static void activateApp(Context context) {
        record("activate " + context.getClass().getSimpleName());
    }

    public static void deactivateApp(Context context) {
        record("deactivate " + context.getClass().getSimpleName());
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        record(eventName);
    }

    private static void record(String event) {
        events.add(event);
        if (FacebookSdk.isLoggingBehaviorEnabled(LoggingBehavior.APP_EVENTS)) {
            Log.d("AppEvents", event);
        }
    }
}
