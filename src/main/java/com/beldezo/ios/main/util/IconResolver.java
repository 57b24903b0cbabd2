/*
 * Maps status readings to drawable resource ids for the lock screen's wifi, signal and battery
 * icons. It also looks up an installed app's icon, falling back to the launcher icon. Every method
 * is static and keeps no state.
 */
package com.beldezo.ios.main.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.caldano.lockscreentemplate.util.DeviceCompat;
import com.hidev.lockscreenios.R;

import java.util.List;

public class IconResolver {

    /**
     * Levels 1 to 4 pick the 25, 50, 75 and 100 icons; 0 or any other value keeps the 75 default.
     */
    public static int getWifiIconRes(int level) {
        int iconWifi = R.drawable.icon_wifi_75;
        switch (level) {
            case 1:
                iconWifi = R.drawable.icon_wifi_25;
                break;
            case 2:
                iconWifi = R.drawable.icon_wifi_50;
                break;
            case 3:
                iconWifi = R.drawable.icon_wifi_75;
                break;
            case 4:
                iconWifi = R.drawable.icon_wifi_100;
                break;
        }

        return iconWifi;
    }

    /**
     * Levels 0 to 4 map to signal1 through signal5; any other level keeps signal3, the same as
     * level 2.
     */
    public static int getSignalIconRes(int level) {
        int iconSignal = R.drawable.signal3;
        switch (level) {
            case 0:
                iconSignal = R.drawable.signal1;
                break;
            case 1:
                iconSignal = R.drawable.signal2;
                break;
            case 2:
                iconSignal = R.drawable.signal3;
                break;
            case 3:
                iconSignal = R.drawable.signal4;
                break;
            case 4:
                iconSignal = R.drawable.signal5;
                break;
        }
        return iconSignal;
    }

    /**
     * batteryPct is a fraction of 1. While charging, only above 0.99 shows the full icon.
     * Otherwise the first threshold exceeded wins: 0.85 gives the 80 icon, 0.55 the 50 icon and
     * 0.20 the 20 icon. At 0.15 or below the alert icon shows, and a negative value keeps the
     * default 50 icon.
     */
    public static int getBatteryIconRes(float batteryPct, boolean isCharging) {
        int iconRes = R.drawable.icon_lock_battery_50;
        if (isCharging) {
            iconRes = (batteryPct > 0.99f) ? R.drawable.icon_lock_battery_100 : R.drawable.icon_lock_battery_charging;
        } else {
            if (batteryPct > 0.90) {
                iconRes = R.drawable.icon_lock_battery_90;
            } else if (batteryPct > 0.80f) {
                iconRes = R.drawable.icon_lock_battery_80;
            } else if (batteryPct > 0.60f) {
                iconRes = R.drawable.icon_lock_battery_60;
            } else if (batteryPct > 0.50f) {
                iconRes = R.drawable.icon_lock_battery_50;
            } else if (batteryPct > 0.30f) {
                iconRes = R.drawable.icon_lock_battery_30;
            } else if (batteryPct > 0.15f) {
                iconRes = R.drawable.icon_lock_battery_20;
            } else if (batteryPct >= 0f) {
                iconRes = R.drawable.icon_lock_battery_alert;
            }
        }
        return iconRes;
    }

    /**
     * Scans every installed application for an exact package-name match; a null or unknown name
     * matches nothing and falls through to the launcher icon.
     */
    public static Drawable getAppIcon(String packageName, Context context) {
        Drawable appIcon = null;
        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> apps = pm.getInstalledApplications(0);
        for (ApplicationInfo info : apps) {
            if (info.packageName.equals(packageName)) {
                appIcon = info.loadIcon(pm);
                break;
            }
        }
        if (appIcon == null) {
            // The themed getDrawable overload exists from Lollipop on; older versions use the
            // one-argument form.
            if (DeviceCompat.isLollipopOrLater()) {
                appIcon = context.getResources().getDrawable(R.drawable.ic_launcher, null);
            } else {
                appIcon = context.getResources().getDrawable(R.drawable.ic_launcher);
            }
        }
        return appIcon;
    }
}
