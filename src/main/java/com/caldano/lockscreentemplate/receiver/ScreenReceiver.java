/*
 * Handles screen on, screen off and user-present broadcasts. Each delivery first takes a short
 * partial wake lock so the CPU keeps running while it is handled. Only screen off does real work:
 * it marks the device locked in LockScreenService and in preferences, and asks LockScreenManager
 * to show the lock screen when the lock-on-screen-off preference is set. Screen on and user
 * present are only logged.
 */
package com.caldano.lockscreentemplate.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.PowerManager;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.caldano.lockscreentemplate.util.AppPrefs;
import com.caldano.lockscreentemplate.util.LockScreenManager;
import com.caldano.lockscreentemplate.service.LockScreenService;

public class ScreenReceiver extends BroadcastReceiver {

    private static final WindowManager.LayoutParams overlayParams = new WindowManager.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
            WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                    WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            PixelFormat.TRANSLUCENT);

    @Override
    public void onReceive(Context context, Intent intent) {

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // The 5000 ms timeout lets the partial wake lock release itself, so no release call is
        // needed; it keeps the CPU awake, not the screen.
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "My Tag");
        wl.acquire(5000);

        switch (intent.getAction()) {
            case Intent.ACTION_SCREEN_ON:
                Log.e("ScreenOffReceiver", "onReceive: onScreenTurnedOn");
                break;
            case Intent.ACTION_USER_PRESENT:
                Log.e("ScreenOffReceiver", "onReceive: onUserPresent");
                break;
            case Intent.ACTION_SCREEN_OFF:
                handleScreenOff(context);
                break;
        }
    }

    private void handleScreenOff(Context context) {
        // The locked flag and the screen-off preference are set on every screen off, even when the
        // preference check below keeps the lock screen from showing.
        LockScreenService.setLocked(true);
        AppPrefs.setScreenOff(context, true);
        if (AppPrefs.isLockOnScreenOff(context.getApplicationContext())) {
            LockScreenManager.getInstance().showLockScreen(context.getApplicationContext());
        }
    }

}
