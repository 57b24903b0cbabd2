package com.beldezo.ios.app;

import android.support.multidex.MultiDexApplication;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.a.q;
import com.caldano.lockscreentemplate.util.LockScreenManager;
import com.beldezo.ios.main.ui.service.ViewService;
import com.onesignal.OneSignal;

public class Application extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        LockScreenManager.setServiceClass(ViewService.class);
        FacebookSdk.a(this);
        q.a(this);
        FacebookSdk.a(true);
        FacebookSdk.a(LoggingBehavior.APP_EVENTS);

        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new WallpaperNotificationHandler(this))
                .init();

        OneSignal.b(true);
    }

}
