/*
 * Stand-in for the Facebook app-events logger: app activation (a), deactivation (b) and named
 * events (c(ctx).a(name)) are kept in {@link #events} and logged when app-event logging is on.
 */
package com.facebook.a;

import android.content.Context;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;

import java.util.ArrayList;
import java.util.List;

public final class q {
    public static final List<String> events = new ArrayList<>();

    private q() {}

    public static void a(Context context) {
        record("activate " + context.getClass().getSimpleName());
    }

    public static void b(Context context) {
        record("deactivate " + context.getClass().getSimpleName());
    }

    public static q c(Context context) {
        return new q();
    }

    public void a(String eventName) {
        record(eventName);
    }

    private static void record(String event) {
        events.add(event);
        if (FacebookSdk.isLogging(LoggingBehavior.APP_EVENTS)) {
            Log.d("AppEvents", event);
        }
    }
}
