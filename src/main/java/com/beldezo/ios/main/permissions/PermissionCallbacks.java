/*
 * Receives the result of a permission request along with the type it was asked for.
 */
package com.beldezo.ios.main.permissions;

public interface PermissionCallbacks {

    void onPermissionGranted(String[] permissions, PermissionType type);

    void onPermissionDenied(String[] permissions, PermissionType type);
}
