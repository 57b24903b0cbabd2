/*
 * Names the feature a permission request is for; it is passed back unchanged in the callbacks.
 */
package com.beldezo.ios.main.permissions;

public enum PermissionType {WALLPAPER, CAMERA}
