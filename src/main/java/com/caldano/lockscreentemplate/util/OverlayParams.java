/*
 * Supplies the window layout for the lock-screen overlay: a full-screen, translucent window whose
 * type depends on the platform level, with flags that let it show while the device is locked and
 * dismiss the keyguard.
 */
package com.caldano.lockscreentemplate.util;

import android.graphics.PixelFormat;
import android.os.Build;
import android.view.ViewGroup;
import android.view.WindowManager;

public class OverlayParams {

    /**
     * Full screen over the keyguard; application overlays replace system error windows from Android O.
     */
    public static WindowManager.LayoutParams createLayoutParams() {
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        // TRANSLUCENT lets the overlay's views draw with alpha over whatever lies beneath, and
        // MATCH_PARENT in both directions with FLAG_LAYOUT_IN_SCREEN makes the window cover the
        // whole screen.
        return new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, type,
                WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                        WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                PixelFormat.TRANSLUCENT);
    }
}
