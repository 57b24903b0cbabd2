/*
 * Lets each permission page ask the hosting activity to start the matching permission request.
 */
package com.beldezo.ios.main.ui.settings.tutorial;

public interface TutorialCallbacks {
    void onOverlayPermissionNeeded();
    void onWriteSettingsNeeded();
    void onNotificationPermissionNeeded();
    void onCameraPermissionNeeded();
}
