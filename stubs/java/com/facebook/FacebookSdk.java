/*
 * Stand-in for the Facebook SDK entry point: keeps the context, debug flag and logging behaviours
 * the app sets; it talks to no server.
 */
package com.facebook;

import android.content.Context;

import java.util.EnumSet;
import java.util.Set;

public final class FacebookSdk {
    private static Context context;
    private static boolean debugEnabled;
    private static final Set<LoggingBehavior> behaviors = EnumSet.noneOf(LoggingBehavior.class);

    private FacebookSdk() {}

    public static void sdkInitialize(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void setIsDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        behaviors.add(behavior);
    }

    public static boolean isLoggingBehaviorEnabled(LoggingBehavior behavior) {
        return context != null && debugEnabled && behaviors.contains(behavior);
    }
}
