/*
 * Robolectric tests that drive the app's promotion and ad paths from outside: SDK events at
 * startup, the other-lockers pager fed by StandInServer, the interstitial image ad, boot receivers
 * that fetch a notification-ad config and store whether ads are on, tutorial-notification
 * broadcasts, and ad views that load but never fill. The helpers are shared: await polls a
 * condition, settings() opens the launch activity with first run already done, and adsAfterBoot
 * with bootFinished replays a boot broadcast and then waits on each receiver's pending result,
 * including work that goes on in the background. Tests that stop StandInServer to reach offline
 * paths start it again in finally, so the tests after them find it running.
 */
package com.beldezo.ios.main.ui.view;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldezo.ios.helpers.ads.AdActivity;
import com.beldezo.ios.helpers.ads.Interstitial;
import com.beldezo.ios.main.ui.service.ViewService;
import com.beldezo.ios.main.ui.settings.PinActivity;
import com.beldezo.ios.main.ui.settings.PreferenceKeys;
import com.beldezo.ios.main.ui.settings.RateActivity;
import com.beldezo.ios.main.ui.wallpaper.PreloadedWallpapersActivity;
import com.caldano.lockscreentemplate.domain.style.LockCredential;
import com.caldano.lockscreentemplate.domain.style.PinStyle;
import com.caldano.lockscreentemplate.util.AppPrefs;
import com.caldano.lockscreentemplate.util.LockScreenManager;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.hidev.lockscreenios.R;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBroadcastPendingResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.host.Host;
import stubs.server.StandInServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PromoAdsTest {
    /**
     * Each helper below sends broadcasts, reads prefs and takes shadows through this one
     * application object.
     */
    final Application app = Host.app();

    /**
     * Polls up to 500 times, sleeping 20 ms and running one Host frame per try, so a condition
     * gets about 10 s of wall time. The last check runs the supplier once more, so a condition
     * that turns true on the final try still passes.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            Host.frames(1);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Joins the messages ShadowLog holds for the tag, each followed by a newline, so one "Fetch
     * failed" message gives "Fetch failed\n", which the last test compares exactly. With nothing
     * logged it returns an empty string.
     */
    static String logs(String tag) {
        StringBuilder all = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) all.append(item.msg).append('\n');
        return all.toString();
    }

    /**
     * Clears the first-run flag before starting the package's launch intent, so the activity
     * returned is the one shown after first run, where the tests find the settings views.
     */
    Activity settings() {
        AppPrefs.setFirstRun(app, false);
        return Host.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    @Test
    public void applicationStartsSdksAndLogsEvents() throws Exception {
        // The Application has already logged its activation event before the test does anything.
        assertTrue(AppEventsLogger.events.contains("activate Application"));
        LockScreenManager.getInstance().showLockScreen(app);
        // Showing the lock screen must start ViewService as the next started service.
        assertEquals(ViewService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // A notification whose data carries wallpaper "true" routes to the preloaded wallpapers
        // screen.
        OneSignal.openNotification("new", new JSONObject("{\"wallpaper\":\"true\"}"), false);
        assertEquals(PreloadedWallpapersActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Host.start(new Intent(app, RateActivity.class)).findViewById(R.id.activity_rate_rate_button).performClick();
        // Only the newest event is checked, so events logged earlier during startup don't matter.
        assertEquals("RATE ACTIVITY RATE", AppEventsLogger.events.get(AppEventsLogger.events.size() - 1));
    }

    @Test
    public void otherLockersPagesImagesAndOpensStore() throws Exception {
        StandInServer.start();
        Activity settings = settings();
        settings.findViewById(R.id.settings_lockscreen_other_lockers_layout).performClick();
        // The other-lockers screen is started by hand from the intent the click recorded.
        Activity lockers = Host.start(shadowOf(settings).getNextStartedActivity());
        ViewPager pager = lockers.findViewById(R.id.dialog_android_pager);
        // The adapter is set only once the server answers, so the test waits for it first.
        await(() -> pager.getAdapter() != null);
        // Two frames let the pager lay out its children before child 0's image is read.
        Host.frames(2);
        assertEquals(2, pager.getAdapter().getCount());
        assertNotNull(((ImageView) pager.getChildAt(0)).getDrawable());
        pager.setCurrentItem(1);
        // Moving to the second page must make the adapter grow from 2 to 3 pages.
        await(() -> pager.getAdapter().getCount() == 3);
        lockers.findViewById(R.id.dialog_android_btn_select).performClick();
        // The select button opens the store entry of the locker on the current page.
        assertEquals("market://details?id=com.example.redlocker", shadowOf(lockers).getNextStartedActivity().getDataString());

        StandInServer.stop();
        try {
            // The same screen started with the server down shows a toast and finishes itself.
            Activity offline = Host.start(new Intent(app, lockers.getClass()));
            await(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("Problem with Internet connection", ShadowToast.getTextOfLatestToast());
            assertTrue(offline.isFinishing());
        } finally {
            // Restarted here even when an assertion fails, so later tests see a live server.
            StandInServer.start();
        }
    }

    @Test
    public void interstitialShowsImageOpensStoreOrCloses() throws Exception {
        StandInServer.start();
        // With no extras the interstitial shows its own default image and store target.
        Activity ad = Host.start(new Intent(app, Interstitial.class));
        ImageView image = ad.findViewById(R.id.ivinterstitialad);
        await(() -> image.getDrawable() != null);
        assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
        // Clicking the image opens the store and finishes the ad in one step.
        image.performClick();
        assertEquals("market://details?id=com.papa.ios8.fingerprint", shadowOf(ad).getNextStartedActivity().getDataString());
        assertTrue(ad.isFinishing());

        // With img and src extras given, the exit button must close the ad without starting any
        // activity.
        Activity other = Host.start(new Intent(app, Interstitial.class)
                .putExtra("img", "http://s12.postimg.org/xalnyoyz1/ios8finger.jpg").putExtra("src", "com.example.app"));
        await(() -> ((ImageView) other.findViewById(R.id.ivinterstitialad)).getDrawable() != null);
        other.findViewById(R.id.ivexit).performClick();
        assertTrue(other.isFinishing());
        assertNull(shadowOf(other).getNextStartedActivity());
        // AdActivity finishes as soon as it starts.
        assertTrue(Host.start(new Intent(app, AdActivity.class)).isFinishing());
    }

    @Test
    public void bootReceiversStoreAdsStateAndPostNotificationAd() throws Exception {
        // First, while the receiver holds no config yet: the host keeps one receiver instance,
        // where Android makes a new one for each broadcast.
        StandInServer.stop();
        try {
            // No notification is posted while the server is down.
            assertEquals(0, adsAfterBoot());
            // A server that takes the connection and never answers (until it goes away after 5 s)
            // must not hold up the main thread.
            try (ServerSocket hanging = new ServerSocket(80, 50, InetAddress.getLoopbackAddress())) {
                // Closes the silent socket after 5 s, so the receiver's background request ends
                // and bootFinished can return inside its 10 s limit.
                new Thread(() -> {
                    try {
                        Thread.sleep(5000);
                        hanging.close();
                    } catch (Exception ignored) {
                    }
                }).start();
                // The broadcast plus one frame must take under 4 s, less than the 5 s the socket
                // stays silent, so the receiver can't be waiting on that socket on the main
                // thread.
                long start = System.currentTimeMillis();
                app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
                Host.frames(1);
                assertTrue(System.currentTimeMillis() - start < 4000);
                // Waits for the background work, which ends once the socket closes.
                bootFinished();
            }
        } finally {
            StandInServer.start();
        }
        // With the server back, a boot posts one notification and stores the ads flag as true.
        assertEquals(1, adsAfterBoot());
        assertTrue(app.getSharedPreferences("com.beldezo.ios.preferences", 0).getBoolean("com.beldezo.ios.ads", false));
        Notification ad = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("Red Locker", ad.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Try the red locker", ad.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The content intent opens the store page of the package named by the config's url field.
        assertEquals("market://details?id=com.example.redlocker", shadowOf(ad.contentIntent).getSavedIntent().getDataString());

        String config = "/inzynierka/ads/notification.php";
        // The same config with "on" set to 0 must post nothing.
        StandInServer.answer(config, "{\"on\":0,\"title\":\"Red Locker\",\"text\":\"Try the red locker\",\"text_2\":\"Free\",\"icon\":\"ad1\",\"url\":\"com.example.redlocker\"}");
        try {
            assertEquals(0, adsAfterBoot());
        } finally {
            // Passing null drops the override, so later boots get the server's normal answer
            // again.
            StandInServer.answer(config, null);
        }

        // With both packages installed, a boot posts nothing and stores the ads flag as false.
        for (String pkg : new String[]{"com.example.adfree", "com.example.redlocker"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        assertEquals(0, adsAfterBoot());
        assertFalse(app.getSharedPreferences("com.beldezo.ios.preferences", 0).getBoolean("com.beldezo.ios.ads", true));
    }

    NotificationManager notifications() {
        return app.getSystemService(NotificationManager.class);
    }

    /** The notifications posted by a boot. */
    int adsAfterBoot() throws Exception {
        // Old notifications are cleared first so the count covers only this boot.
        notifications().cancelAll();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Host.frames(1);
        bootFinished();
        // Counts the notifications the shadow NotificationManager holds after the boot.
        return shadowOf(notifications()).size();
    }

    /** Waits for every boot receiver to finish, those that went on in the background too. */
    void bootFinished() throws Exception {
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_BOOT_COMPLETED))) {
            // A receiver with no pending result is skipped, as there is nothing to wait on.
            BroadcastReceiver.PendingResult result = shadowOf(receiver).getOriginalPendingResult();
            // Waits up to 10 s for the receiver to finish, including work it went on with after
            // goAsync; a TimeoutException fails the test.
            if (result != null) ((ShadowBroadcastPendingResult) Shadow.extract(result)).getFuture().get(10, TimeUnit.SECONDS);
        }
    }

    @Test
    public void tutorialNotificationActions() {
        // setPackage limits the broadcast to this app's receivers.
        app.sendBroadcast(new Intent("com.beldezo.ios.tutorial.notification.rate").setPackage(app.getPackageName()));
        Host.frames(1);
        Intent market = shadowOf(app).getNextStartedActivity();
        // The rate action opens the store page of this app itself and stores RATED as true.
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
        assertTrue(AppPrefs.getBoolean(app, PreferenceKeys.RATED, false));
        app.sendBroadcast(new Intent("com.beldezo.ios.tutorial.notification.open").setPackage(app.getPackageName()));
        Host.frames(1);
        // The open action's key lives in the util PreferenceKeys, not in the settings one imported
        // above, hence the full name.
        assertTrue(AppPrefs.getBoolean(app, com.beldezo.ios.main.util.PreferenceKeys.TUTORIAL_NOTIFICATION_OPEN_KEY, false));
    }

    @Test
    public void adsRunAndNeverFill() throws Exception {
        Activity settings = settings();
        Host.frames(3);
        // The settings activity keeps its interstitial in a private field, so it is read by
        // reflection.
        java.lang.reflect.Field field = settings.getClass().getDeclaredField("interstitialAd");
        field.setAccessible(true);
        // The interstitial has been requested but never loaded, and the activity keeps running.
        assertFalse(((InterstitialAd) field.get(settings)).isLoaded());
        assertFalse(settings.isFinishing());

        AppPrefs.saveLockCredential(app, LockCredential.createForPin("1234", PinStyle.IOS_STYLE));
        AppPrefs.setRecoveryEmail(app, "a@b.cd");
        Activity pinActivity = Host.start(new Intent(app, PinActivity.class));
        PinView pin = (PinView) ((ViewGroup) pinActivity.findViewById(R.id.a_settings_security_security_container)).getChildAt(0);
        // Enters 0000 against the stored 1234, a wrong PIN.
        for (int i = 0; i < 4; i++) pin.findViewById(R.id.iv_zero).performClick();
        Host.frames(30);
        assertFalse(pin.interstitialAd.isLoaded());
        // After the wrong entry the ad is still not loaded and the view still asks for the current
        // PIN.
        assertEquals(app.getString(R.string.current_pin_message), ((TextView) pin.findViewById(R.id.pin_view_instructions)).getText().toString());

        AppPrefs.putInt(app, "notification_rate", 6);
        AppPrefs.setLockEnabled(app, true);
        // Overlays must be allowed or the lock screen adds no root view.
        ShadowSettings.setCanDrawOverlays(true);
        LockScreenManager.getInstance().startLockScreen(app);
        Host.run();
        Host.screenOff();
        RootLayout root = null;
        // Keeps the last RootLayout among the host's overlays.
        for (View v : Host.overlays()) if (v instanceof RootLayout) root = (RootLayout) v;
        // The newest child of the ad container is the native ad view.
        assertTrue(root.adContainer.getChildAt(root.adContainer.getChildCount() - 1) instanceof NativeExpressAdView);
        assertEquals("native-ad-unit-placeholder", root.adUnitId);
        assertTrue(logs("Native ad").contains("onAdFailedToLoad 3"));
        // The notification list stays shown even though the ad failed.
        assertNotEquals(View.GONE, root.notificationRecycler.getVisibility());
        ((ViewPager) root.findViewById(R.id.l_root_view_pager)).setCurrentItem(0);
        Host.frames(3);
        // Moving to page 0 triggers a remote-config fetch, which logs exactly one failure.
        assertEquals("Fetch failed\n", logs("Remote changes"));
    }
}
