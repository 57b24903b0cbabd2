/*
 * Lets lock screen pages reach the root layout without knowing its class. The calls cover pager
 * touch and paging control, locking and unlocking, and handing over an Intent or PendingIntent to
 * start. They also cover wallpaper blur and darkening, notification requests and events, and
 * screen and user-interaction events. The boolean queries report layout state back to the pages.
 */
package com.caldano.lockscreentemplate.callback;

import android.app.PendingIntent;
import android.content.Intent;

/**
 * What the lock screen pages ask of the root layout.
 */
public interface LayoutCallbacks {
    void requestDisallowPagerIntercept(boolean disallow);

    void setWaitMode(boolean isWaitMode);

    void setPagingEnabled(boolean enabled);

    void unlock();

    void lock();

    void setIntent(Intent intent);

    void setPendingIntent(PendingIntent intent);

    void startIntent(Intent intent);

    void openPendingIntent(PendingIntent intent);

    void requestBlur(boolean hasLiveBlur);

    void requestDarkenWallpaper();

    void requestNormalWallpaper();

    void requestNotifications();

    void requestUnlock();

    boolean isNotificationOpen();

    boolean isCenterExpanded();

    boolean isBlurEnabled();

    void onScreenOn();

    void onScreenOff();

    void onNotificationPosted();

    void onNotificationShown();

    void onNotificationRemoved();

    void onNotificationCountChanged(boolean added);

    void onUserInteraction(boolean interacting);
}
