package com.caldano.lockscreentemplate.util;

import android.content.Context;
import android.content.Intent;

import com.caldano.lockscreentemplate.service.LockScreenService;

/**
 * Starts and stops the lock service (screen-off listener) and the overlay service that shows the
 * lock screen.
 */
public class LockScreenManager {
    private static final LockScreenManager INSTANCE = new LockScreenManager();
    private static Class<?> serviceClass;
    private boolean hiding;

    public static LockScreenManager getInstance() {
        return INSTANCE;
    }

    /**
     * The overlay service (an OverlayService subclass) that shows the lock screen.
     */
    public static void setServiceClass(Class<?> overlayServiceClass) {
        serviceClass = overlayServiceClass;
    }

    public void startLockScreen(Context context) {
        context.startService(new Intent(context, LockScreenService.class));
    }

    public void stopLockScreen(Context context) {
        context.startService(new Intent(context, LockScreenService.class).putExtra("disable_lock", true));
    }

    public void showLockScreen(Context context) {
        hiding = false;
        context.startService(new Intent(context, serviceClass));
    }

    /**
     * Takes the overlay away while the device stays locked, as during a call.
     */
    public void hideLockScreen(Context context) {
        hiding = true;
        context.stopService(new Intent(context, serviceClass));
    }

    public boolean isHiding() {
        return hiding;
    }

    public void unlock(Context context) {
        hiding = false;
        context.stopService(new Intent(context, serviceClass));
    }

    /**
     * After boot the lock screen shows at once when it is enabled.
     */
    public void restore(Context context) {
        if (AppPrefs.isLockEnabled(context)) {
            showLockScreen(context.getApplicationContext());
        }
    }
}
