package com.caldano.lockscreentemplate.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class IconResolver {

    /**
     * The icon resource of the package's application, 0 when it is not installed.
     */
    public static int resolveIcon(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0).icon;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
