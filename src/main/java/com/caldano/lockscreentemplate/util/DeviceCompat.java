/*
 * Answers API level questions by comparing Build.VERSION.SDK_INT with fixed version codes, and
 * converts between dp and pixels using the display density.
 */
package com.caldano.lockscreentemplate.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * API level checks and screen sizes.
 */
public class DeviceCompat {

    public static boolean isJellyBeanOrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean isNotificationListenerSupported() {
        // Notification listener services arrived in API 18, the level checked here.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    public static boolean supportsImmersive() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isNavigationBarTranslucent() {
        // Uses the same threshold as immersive support, API 19.
        return supportsImmersive();
    }

    public static boolean supportsNotificationKey() {
        // Checks for API 20; isInteractiveApi uses the same level.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH;
    }

    public static boolean isInteractiveApi() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH;
    }

    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean needsOverlayPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static float dpToPx(float dp, Context context) {
        // Multiplies dp by the density: 16 dp on a screen with density 2.0 is 32 px; pxToDp
        // divides back.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float pxToDp(float px, Context context) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
