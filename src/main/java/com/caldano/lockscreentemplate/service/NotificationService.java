/*
 * Notification listener that filters posted and removed status bar notifications and rebroadcasts
 * them inside the app. A notification passes only if it is clearable, does not come from this app,
 * and its package is in allowedPackages. It is then turned into a Notification carrying the title,
 * the text, the large icon as PNG bytes, the app label and a resolved icon, and sent as a
 * package-restricted broadcast built by ActionConstants. While bound, the service also keeps a
 * NotificationBroadcastReceiver registered for the ActionConstants filter; it is created on bind
 * or rebind and dropped on unbind or destroy.
 */
package com.caldano.lockscreentemplate.service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.caldano.lockscreentemplate.util.ActionConstants;
import com.caldano.lockscreentemplate.util.DeviceCompat;
import com.caldano.lockscreentemplate.util.IconResolver;
import com.caldano.lockscreentemplate.domain.notification.BaseNotification;
import com.caldano.lockscreentemplate.domain.notification.Notification;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class NotificationService extends NotificationListenerService {
    private final Object lock = new Object();
    private NotificationBroadcastReceiver listenerReceiver;
    Set<String> allowedPackages = new HashSet<>();

    /**
     * Reads the secure setting that lists enabled listener components and checks whether this
     * service's flattened component name appears in it; a null setting gives false.
     */
    public static boolean isListenerEnabled(final Context context) {
        ComponentName cn = new ComponentName(context, NotificationService.class);
        String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        return flat != null && flat.contains(cn.flattenToString());
    }

    @Override
    public IBinder onBind(Intent intent) {
        IBinder binder = super.onBind(intent);
        registerListenerReceiver();

        return binder;
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        registerListenerReceiver();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        unregisterListenerReceiver();
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        unregisterListenerReceiver();
        super.onDestroy();
    }

    /**
     * The null check means repeated bind and rebind calls register at most one receiver;
     * unregisterListenerReceiver resets the field so that a later rebind registers again.
     */
    private void registerListenerReceiver() {
        if (listenerReceiver == null) {
            listenerReceiver = new NotificationBroadcastReceiver(this);
            registerReceiver(listenerReceiver, ActionConstants.getFilter());
        }
    }

    private void unregisterListenerReceiver() {
        if (listenerReceiver != null) {
            unregisterReceiver(listenerReceiver);
            listenerReceiver = null;
        }
    }

    /**
     * Returns the current set itself; the setter replaces the whole set under the same lock. An
     * empty set filters out every notification.
     */
    public Set<String> getAllowedPackages() {
        synchronized (lock) {
            return allowedPackages;
        }
    }

    public void setAllowedPackages(final Set<String> allowedPackages) {
        synchronized (lock) {
            this.allowedPackages = allowedPackages;
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onNotificationPosted(StatusBarNotification notification) {
        if (!notification.isClearable() || isOwnPackage(notification.getPackageName()) || !isAllowedPackage(notification.getPackageName())) {
            return;
        }

        // Stays empty when DeviceCompat reports no notification key support; the id, tag and
        // package name are still passed alongside it.
        String notificationKey = "";
        String appName = getAppLabel(notification.getPackageName());

        if (DeviceCompat.supportsNotificationKey()) {
            notificationKey = notification.getKey();
        }

        Bundle extras = notification.getNotification().extras;
        String notificationTitle = getBundleText("android.title", extras);
        String notificationText = getBundleText("android.text", extras);

        // From API 23 the extra holds an Icon; a bitmap one is read as the older Bitmap extra.
        Object largeIcon = extras.getParcelable("android.largeIcon");
        if (largeIcon instanceof Icon) {
            Drawable drawable = ((Icon) largeIcon).loadDrawable(this);
            largeIcon = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        }
        final Bitmap bmp = (Bitmap) largeIcon;
        // Without a large icon the payload is the bytes of the text "null", never a null array.
        byte[] currentIcon = "null".getBytes();
        if (bmp != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
            currentIcon = stream.toByteArray();
        }

        broadcastNotification(new Notification(
                notification.getPostTime(),
                currentIcon,
                notificationTitle,
                notificationText,
                notification.getPackageName(),
                notification.getNotification().contentIntent,
                IconResolver.resolveIcon(getApplicationContext(), notification.getPackageName()),
                notification.getId(),
                notification.getTag(),
                notificationKey,
                appName));

        // Recycled only after the PNG bytes have been copied into the Notification; nothing below
        // reads the bitmap.
        if (bmp != null) {
            bmp.recycle();
        }

    }

    private void broadcastNotification(BaseNotification notification) {
        Intent intent = ActionConstants.createNotificationIntent(notification);
        // Restricting the broadcast to this app's package keeps other apps from receiving the
        // notification contents.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    /**
     * Looks up the installed application's label. When the package is unknown, the last
     * dot-separated segment is used instead, so "com.example.mail" becomes "mail".
     */
    private String getAppLabel(String notificationPackageName) {
        final PackageManager pm = getPackageManager();
        final String appName;

        try {
            appName = pm.getApplicationLabel(pm.getApplicationInfo(notificationPackageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            // Fall back to the last segment of the package name
            String[] parts = notificationPackageName.split("\\.");

            return parts[parts.length - 1];
        }

        return appName;
    }

    /**
     * A missing key makes getCharSequence return null, so the toString call throws and the catch
     * turns that into an empty string; a null Bundle ends the same way.
     */
    public String getBundleText(String key, Bundle extras) {
        try {
            return extras.getCharSequence(key).toString();
        } catch (Exception ignored) {
            ignored.printStackTrace();
            return "";
        }

    }

    @Override
    public void onNotificationRemoved(StatusBarNotification notification) {
        if (!notification.isClearable() || isOwnPackage(notification.getPackageName()) || !isAllowedPackage(notification.getPackageName())) {
            return;
        }

        String appName = getAppLabel(notification.getPackageName());
        String notificationKey = "";
        if (DeviceCompat.supportsNotificationKey()) {
            notificationKey = notification.getKey();
        }

        // Carries no icon and a blank title and text, but the identity fields (post time, package,
        // id, tag, key) match those sent when the notification was posted.
        Intent intent = ActionConstants.createRemovedIntent(new Notification(
                notification.getPostTime(),
                null,
                " ",
                " ",
                notification.getPackageName(),
                notification.getNotification().contentIntent,
                IconResolver.resolveIcon(getApplicationContext(), notification.getPackageName()),
                notification.getId(),
                notification.getTag(),
                notificationKey,
                appName));

        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    /**
     * Replays every currently active notification through onNotificationPosted after sorting with
     * NotificationTimeComparator, so the same package filters apply; a null or empty array does
     * nothing.
     */
    final void postActiveNotifications() {

        StatusBarNotification[] currentActiveNotifications = getActiveNotifications();
        if (currentActiveNotifications != null && currentActiveNotifications.length > 0) {

            List<StatusBarNotification> activeNotifications = new ArrayList<>(Arrays.asList(currentActiveNotifications));
            Collections.sort(activeNotifications, new NotificationTimeComparator(this));

            for (StatusBarNotification notif : activeNotifications) {
                onNotificationPosted(notif);
            }
        }

    }

    private boolean isOwnPackage(String packageName) {
        return getPackageName().equals(packageName);
    }

    private boolean isAllowedPackage(String notificationPackageName) {
        // Allow only for specific packages
        return getAllowedPackages().contains(notificationPackageName);
    }

}
