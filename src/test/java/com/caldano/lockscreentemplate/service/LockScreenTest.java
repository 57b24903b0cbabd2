/*
 * Robolectric tests for the lock-screen service: which broadcasts start it, when its RootLayout
 * overlay appears and goes, what the clock, battery, signal, operator and Wi-Fi views show, and
 * how a call, an alarm change or a swipe to page 0 removes it. Each test launches the app with
 * overlays allowed; show() replays a package-replaced broadcast and a screen-off, and overlay()
 * reads the topmost overlay. unlock is public and static so other tests can drag the pager to its
 * first page and let the service tear down.
 */
package com.caldano.lockscreentemplate.service;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldezo.ios.main.ui.service.ViewService;
import com.beldezo.ios.main.ui.view.RootLayout;
import com.caldano.lockscreentemplate.activity.FakeActivity;
import com.caldano.lockscreentemplate.activity.NoDrawOverlayPermission;
import com.caldano.lockscreentemplate.util.AppPrefs;
import com.hidev.lockscreenios.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.List;

import stubs.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    private Application app;

    /**
     * Overlays are allowed before launch so that lock() can show the overlay unless a test turns
     * the permission off.
     */
    @Before
    public void setUp() {
        app = Host.app();
        ShadowSettings.setCanDrawOverlays(true);
        Host.launch();
    }

    /**
     * Returns the topmost overlay only when it is a RootLayout; with no overlays, or another view
     * on top, it returns null.
     */
    private RootLayout overlay() {
        List<View> views = Host.overlays();
        return views.isEmpty() || !(views.get(views.size() - 1) instanceof RootLayout) ? null : (RootLayout) views.get(views.size() - 1);
    }

    /**
     * A package-replaced broadcast starts the service and a screen-off shows the lock; returns
     * null if nothing was shown.
     */
    private RootLayout show() {
        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        Host.run();
        Host.screenOff();
        return overlay();
    }

    private RootLayout lock() {
        RootLayout root = show();
        assertNotNull(root);
        return root;
    }

    /**
     * Gives the resource id the view's drawable was created from, so icons are compared by id.
     */
    private int imageRes(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void bootStartsTheLockServiceAndLocks() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Host.run();
        // Boot alone starts the service and shows the overlay, without a screen-off.
        assertNotNull(Host.service(LockScreenService.class));
        assertNotNull(overlay());
    }

    @Test
    public void updateStartsTheLockServiceOnlyWhileEnabled() {
        // With the lock disabled the update broadcast must not start the service.
        AppPrefs.setLockEnabled(app, false);
        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        Host.run();
        assertNull(Host.service(LockScreenService.class));
        AppPrefs.setLockEnabled(app, true);
        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        Host.run();
        assertNotNull(Host.service(LockScreenService.class));
    }

    @Test
    public void screenOffShowsTheLockScreenWithClockBatteryAndUnlockText() {
        RootLayout root = lock();
        assertTrue(LockScreenService.locked);
        // The hour reads as H:MM or HH:MM.
        assertTrue(((TextView) root.findViewById(R.id.v_time_date_hour_text)).getText().toString().matches("\\d{1,2}:\\d\\d"));
        assertFalse(((TextView) root.findViewById(R.id.v_time_date_date_text)).getText().toString().isEmpty());
        // At 80% charge the battery view shows the icon_lock_battery_60 icon.
        assertEquals("80%", ((TextView) root.findViewById(R.id.l_root_battery_text_view)).getText().toString());
        assertEquals(R.drawable.icon_lock_battery_60, imageRes((ImageView) root.findViewById(R.id.l_root_battery_image_view)));
        assertEquals(app.getString(R.string.swipe_to_unlock), ((TextView) root.findViewById(R.id.v_center_unlock_text)).getText().toString());
        // Locking also starts FakeActivity.
        assertEquals(FakeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void twelveHourClockShowsAmPm() {
        // Passing false selects the 12-hour clock, which shows AM or PM on a single line.
        AppPrefs.setTimeFormat(app, false);
        RootLayout root = lock();
        assertEquals(View.VISIBLE, root.findViewById(R.id.v_time_date_pmam_text).getVisibility());
        TextView ampm = root.findViewById(R.id.v_time_date_pmam_text);
        assertTrue(ampm.getText().toString().matches("AM|PM"));
        assertEquals(1, ampm.getLineCount());
    }

    @Test
    public void withoutOverlayPermissionTheGrantScreenOpens() {
        // Without the permission no overlay and no ViewService appear.
        ShadowSettings.setCanDrawOverlays(false);
        assertNull(show());
        assertNull(Host.service(ViewService.class));
        Intent next;
        // Skips other started activities until the grant screen is found, or the queue runs out
        // and next is null.
        do {
            next = shadowOf(app).getNextStartedActivity();
        } while (next != null && !NoDrawOverlayPermission.class.getName().equals(next.getComponent().getClassName()));
        assertNotNull(next);
    }

    @Test
    public void swipeToFirstPageUnlocks() {
        RootLayout root = lock();
        ViewPager pager = root.findViewById(R.id.l_root_view_pager);
        // The lock screen opens on page 1, so dragging to page 0 unlocks.
        assertEquals(1, pager.getCurrentItem());
        unlock(root);
        assertNull(overlay());
        assertFalse(LockScreenService.locked);
        assertNull(Host.service(ViewService.class));
    }

    public static void unlock(RootLayout root) {
        ViewPager pager = root.findViewById(R.id.l_root_view_pager);
        // Dragging right by the full width moves the pager to the previous page.
        pager.beginFakeDrag();
        pager.fakeDragBy(root.getWidth());
        pager.endFakeDrag();
        // Forty frames let the pager settle before the service's pending work runs.
        Host.frames(40);
        Host.run();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void locksAgainAfterUnlockOnAScreenTheWallpaperFits() {
        // Three rounds check that the service can lock again after each unlock.
        for (int i = 0; i < 3; i++) {
            RootLayout root = lock();
            Host.frames(40);
            unlock(root);
            assertNull(overlay());
        }
    }

    @Test
    public void broadcastsUpdateClockSignalOperatorAndWifi() {
        RootLayout root = lock();
        TextView hour = root.findViewById(R.id.v_time_date_hour_text);
        // Clears the hour so the tick must fill it in again.
        hour.setText("");
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        Host.frames(1);
        assertFalse(hour.getText().toString().isEmpty());

        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        ShadowTelephonyManager shadowTm = shadowOf(tm);
        shadowTm.setNetworkOperatorName("Stand-in Mobile");
        shadowTm.setSimState(TelephonyManager.SIM_STATE_READY);
        shadowTm.setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        // A default SignalStrength gives the signal1 icon.
        shadowTm.setSignalStrength(new SignalStrength());
        Host.frames(1);
        assertEquals("Stand-in Mobile", ((TextView) root.findViewById(R.id.l_root_operator_text_view)).getText().toString());
        assertEquals(R.drawable.signal1, imageRes((ImageView) root.findViewById(R.id.l_root_signal_image_view)));

        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // An RSSI of -50 shows the full icon_wifi_100 icon.
        shadowOf(info).setRssi(-50);
        shadowOf(wifi).setConnectionInfo(info);
        app.sendBroadcast(new Intent(WifiManager.RSSI_CHANGED_ACTION));
        Host.frames(1);
        ImageView wifiIcon = root.findViewById(R.id.l_root_wifi_signal_image_view);
        assertEquals(View.VISIBLE, wifiIcon.getVisibility());
        assertEquals(R.drawable.icon_wifi_100, imageRes(wifiIcon));
    }

    @Test
    public void callHidesTheLockScreenAndItReturnsAfter() {
        lock();
        ShadowTelephonyManager tm = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        // A ringing call removes the overlay, and going back to idle shows it again.
        tm.setCallState(TelephonyManager.CALL_STATE_RINGING);
        Host.run();
        assertNull(overlay());
        tm.setCallState(TelephonyManager.CALL_STATE_IDLE);
        Host.run();
        assertNotNull(overlay());
    }

    @Test
    public void alarmChangeDismissesTheLockScreen() {
        lock();
        // A change to the next-alarm setting dismisses the lock screen.
        app.getContentResolver().notifyChange(Settings.System.getUriFor(Settings.System.NEXT_ALARM_FORMATTED), null);
        Host.run();
        assertNull(overlay());
    }
}
