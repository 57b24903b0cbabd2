/*
 * Asks for one runtime permission at a time and reports the result through the callbacks given to
 * the builder. requestPermission stores the type and, if the permission is missing, starts the
 * system request with code 144. The hosting activity must pass its results on to
 * onRequestPermissionsResult, which calls the granted or denied callback with the stored type.
 */
package com.beldezo.ios.main.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionManager {

    private final Context context;
    private final PermissionCallbacks callbacks;
    /**
     * Holds only the type from the latest requestPermission call, so a second request made before
     * the first result arrives replaces it.
     */
    PermissionType pendingType;

    PermissionManager(PermissionManagerBuilder builder) {

        context = builder.context;
        callbacks = builder.callbacks;
    }


    /**
     * Returns true at once if the permission is already held, and no callback follows; false means
     * the result comes later through onRequestPermissionsResult.
     */
    public boolean requestPermission(String permission, PermissionType type) {

        pendingType = type;
        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            // The context must be an Activity, or this cast throws ClassCastException.
            ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, 144);
            return false;
        }
        return true;
    }

    /**
     * Results with any other request code are ignored, so other requests made by the same activity
     * are left alone.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 144) {
            if (allGranted(grantResults))
                callbacks.onPermissionGranted(permissions, pendingType);
            else
                callbacks.onPermissionDenied(permissions, pendingType);
        }
    }

    /**
     * An empty array counts as not granted; {GRANTED, DENIED} also gives false, and only arrays
     * whose every entry is granted give true.
     */
    private boolean allGranted(int[] grantResults) {
        if (grantResults.length >= 1) {
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) return false;
            }
            return true;
        }
        return false;
    }
}
