/*
 * Sets up process-wide services when the app starts. It registers ViewService with
 * LockScreenManager, initializes the Facebook SDK with app-event logging, and starts OneSignal
 * with a handler that opens the wallpaper screen from tapped notifications.
 */
package com.beldezo.ios.app;

import android.support.multidex.MultiDexApplication;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.caldano.lockscreentemplate.util.LockScreenManager;
import com.beldezo.ios.main.ui.service.ViewService;
import com.onesignal.OneSignal;

public class Application extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        LockScreenManager.setServiceClass(ViewService.class);
        FacebookSdk.sdkInitialize(this);
        AppEventsLogger.activateApp(this);
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);

        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new WallpaperNotificationHandler(this))
                .init();

        OneSignal.b(true);
    }

}
