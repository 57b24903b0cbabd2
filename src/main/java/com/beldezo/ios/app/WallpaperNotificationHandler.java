/*
 * Handles taps on OneSignal notifications. When the payload's additional data has "wallpaper" set
 * to the string "true", it starts PreloadedWallpapersActivity in a new task from the application
 * context.
 */
package com.beldezo.ios.app;

import android.content.Intent;

import com.beldezo.ios.main.ui.wallpaper.PreloadedWallpapersActivity;
import com.onesignal.OneSignal;

import org.json.JSONException;
import org.json.JSONObject;

class WallpaperNotificationHandler implements OneSignal.NotificationOpenedHandler {

    final Application application;

    WallpaperNotificationHandler(Application application) {
        this.application = application;
    }

    @Override
    public void notificationOpened(String message, JSONObject additionalData, boolean isActive) {
        try {
            // getString throws JSONException when the key is absent, and the catch below logs it;
            // any other value, such as "false" or "1", opens nothing.
            if(additionalData != null && additionalData.getString("wallpaper").equals("true")) {
                Intent intent = new Intent(application.getApplicationContext(), PreloadedWallpapersActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                application.startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
