/*
 * Robolectric tests for notifications on the lock screen and for the notification settings and app
 * picker. Before each test, a mail package is installed, overlays are allowed, the app is
 * launched, and a NotificationService is created and bound. lock brings up the lock screen and
 * keeps the newest overlay as root. active adds notifications to the service's shadow and post
 * delivers them through onNotificationPosted. The tests read the lock screen's recycler rows,
 * drive touches on them, and check wake locks, started intents, the rotation setting and the
 * picker's saved selection.
 */
package com.beldezo.ios.main.ui.notifications;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.graphics.Bitmap;
import android.os.PowerManager;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldezo.ios.main.ui.settings.ApplicationPickerActivity;
import com.beldezo.ios.main.ui.settings.NotificationSettingsActivity;
import com.beldezo.ios.main.ui.view.RootLayout;
import com.caldano.lockscreentemplate.domain.style.LockCredential;
import com.caldano.lockscreentemplate.domain.style.PinStyle;
import com.caldano.lockscreentemplate.service.LockScreenTest;
import com.caldano.lockscreentemplate.service.NotificationService;
import com.caldano.lockscreentemplate.util.AppPrefs;
import com.hidev.lockscreenios.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNotificationListenerService;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSettings;

import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import java.util.List;

import stubs.host.Host;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    /**
     * The package the tests post under. It is installed without a label, so install gives it no
     * launcher activity.
     */
    static final String MAIL = "com.example.mail";
    NotificationService service;
    RootLayout root;

    @Before
    public void launch() {
        install(MAIL, null, 0);
        ShadowSettings.setCanDrawOverlays(true);
        Host.launch();
        // Robolectric's service controller only creates the service, so onBind is called by hand
        // before notifications are delivered.
        service = Robolectric.buildService(NotificationService.class).create().get();
        service.onBind(new Intent());
    }

    private void lock() {
        Host.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Host.run();
        Host.screenOff();
        // Wake locks taken while locking are cleared, so later getLatestWakeLock checks only see
        // locks taken after this point.
        ShadowPowerManager.clearWakeLocks();
        List<View> views = Host.overlays();
        root = (RootLayout) views.get(views.size() - 1);
    }

    /**
     * Builds a notification whose title and text are "T" and "M" followed by the id. It is dated
     * ago milliseconds back and has a content intent whose action is "open" followed by the id.
     * The notification is added to the listener's shadow, and the StatusBarNotification the
     * service reports under the returned key is returned; if no such notification is found, an
     * AssertionError is thrown.
     */
    private StatusBarNotification active(String pkg, int id, long ago, int flags, Bitmap icon) {
        Notification n = new Notification.Builder(Host.app(), "c").setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("T" + id).setContentText("M" + id).setWhen(System.currentTimeMillis() - ago).setLargeIcon(icon)
                .setContentIntent(PendingIntent.getActivity(Host.app(), id, new Intent("open" + id), PendingIntent.FLAG_IMMUTABLE)).build();
        // Extra flags such as FLAG_ONGOING_EVENT are ORed in after build.
        n.flags |= flags;
        String key = ((ShadowNotificationListenerService) Shadow.extract(service)).addActiveNotification(pkg, id, n);
        for (StatusBarNotification sbn : service.getActiveNotifications()) if (sbn.getKey().equals(key)) return sbn;
        throw new AssertionError(key);
    }

    /**
     * Adds a notification for MAIL and hands it to onNotificationPosted, as the system does when a
     * notification arrives.
     */
    private StatusBarNotification post(int id, long ago, Bitmap icon) {
        StatusBarNotification sbn = active(MAIL, id, ago, 0, icon);
        service.onNotificationPosted(sbn);
        // The delayed sort, then the rows' move animation.
        Host.frames(40);
        return sbn;
    }

    private RecyclerView list() {
        return root.findViewById(R.id.v_center_notification_recycler);
    }

    private String text(int row, int id) {
        return ((TextView) list().getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * The given time serves as both the down time and the event time. One frame runs afterwards,
     * so the views react before the next event.
     */
    private static void touch(View v, int action, long time, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
        Host.frames(1);
    }

    /**
     * Returns the centre of the first row in window coordinates, so events dispatched to root land
     * on that row.
     */
    private float[] rowCenter() {
        int[] at = new int[2];
        View v = list().getChildAt(0);
        v.getLocationInWindow(at);
        return new float[]{at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f};
    }

    private void doubleTap() {
        float[] c = rowCenter();
        long t = SystemClock.uptimeMillis();
        // DOWN, UP, DOWN, UP, 60 ms apart at the row's centre: even i gives DOWN and odd i gives
        // UP, which makes a double tap.
        for (int i = 0; i < 4; i++) touch(root, i % 2 == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, t + i * 60, c[0], c[1]);
        Host.run();
    }

    /**
     * Drains the started-activity queue until it finds an intent with the given action. Intents
     * with other actions are consumed along the way, and null means none was started with that
     * action.
     */
    private Intent started(String action) {
        Intent i;
        while ((i = shadowOf(Host.app()).getNextStartedActivity()) != null) if (action.equals(i.getAction())) return i;
        return null;
    }

    @Test
    public void listenerPassesClearableNotificationsOfChosenAppsAndPostsActiveOnesOnRequest() {
        // Of the four active notifications only id 1 should be listed: id 2 is ongoing, id 3
        // belongs to this app, and id 4 comes from a package that is not chosen.
        active(MAIL, 1, 0, 0, null);
        active(MAIL, 2, 0, Notification.FLAG_ONGOING_EVENT, null);
        active(Host.app().getPackageName(), 3, 0, 0, null);
        active("com.example.unchosen", 4, 0, 0, null);
        // The screen is marked non-interactive, and wake-screen is not enabled in this test, so
        // the later post must take no wake lock.
        shadowOf((PowerManager) Host.app().getSystemService(PowerManager.class)).setIsInteractive(false);
        lock();
        Host.frames(20);
        // Notifications that were already active are listed when the lock screen appears, without
        // any post.
        assertEquals(1, list().getAdapter().getItemCount());
        assertEquals("T1", text(0, R.id.notification_title_text_view));
        post(5, 0, null);
        assertNull(ShadowPowerManager.getLatestWakeLock());
    }

    @Test
    public void lockScreenListShowsNotificationsNewestFirstAndDropsRemovedOnes() {
        lock();
        // The first notification is dated ten minutes back and has a large icon; the second is
        // dated now and has none. The newer one sorts first, and the two rows differ in which icon
        // view is filled.
        post(1, 10 * 60000, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        StatusBarNotification newer = post(2, 0, null);
        assertNotEquals(list().getAdapter().getItemId(0), list().getAdapter().getItemId(1));
        assertEquals("T2", text(0, R.id.notification_title_text_view));
        assertEquals("M2", text(0, R.id.notification_text_text_view));
        // A notification dated now shows just_now, and the ten-minute-old one shows "10 minutes
        // ago".
        assertEquals(Host.app().getString(R.string.just_now), text(0, R.id.notification_time_text_view));
        assertNotNull(((ImageView) list().getChildAt(0).findViewById(R.id.notification_icon_image_view)).getDrawable());
        // Without a large icon only the plain icon view is filled; the older row, which has a
        // large icon, fills the circle view.
        assertNull(((ImageView) list().getChildAt(0).findViewById(R.id.notification_icon_image_view_circle)).getDrawable());
        assertEquals("T1", text(1, R.id.notification_title_text_view));
        assertEquals("10 minutes ago", text(1, R.id.notification_time_text_view));
        assertNotNull(((ImageView) list().getChildAt(1).findViewById(R.id.notification_icon_image_view_circle)).getDrawable());
        // Removing the newer notification through the listener drops its row, leaving only T1.
        service.onNotificationRemoved(newer);
        Host.frames(20);
        assertEquals(1, list().getChildCount());
        assertEquals("T1", text(0, R.id.notification_title_text_view));
    }

    @Test
    public void lockScreenAttachedAgainListsNotificationsAndKeepsRotationUntilUnlock() {
        // Write-settings access is granted and auto-rotation is turned on, so the test can see the
        // lock screen turn rotation off and then restore it on unlock.
        shadowOf((AppOpsManager) Host.app().getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), Host.app().getPackageName(), AppOpsManager.MODE_ALLOWED);
        Settings.System.putInt(Host.app().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        lock();
        Host.frames(5);
        assertEquals(0, Settings.System.getInt(Host.app().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, -1));
        WindowManager windowManager = (WindowManager) Host.app().getSystemService(Context.WINDOW_SERVICE);
        ViewGroup.LayoutParams params = root.getLayoutParams();
        // The root view is detached and attached again with its own params. A notification posted
        // afterwards must still show, so the list keeps working after reattachment.
        windowManager.removeView(root);
        Host.frames(2);
        windowManager.addView(root, params);
        Host.frames(5);
        post(1, 0, null);
        assertEquals("T1", text(0, R.id.notification_title_text_view));

        // Unlocking removes the overlay and puts auto-rotation back to 1.
        LockScreenTest.unlock(root);
        assertFalse(root.isAttachedToWindow());
        assertEquals(1, Settings.System.getInt(Host.app().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, -1));
        // The control panel's Wi-Fi and Bluetooth receivers went with the lock screen.
        for (ShadowApplication.Wrapper registered : shadowOf(Host.app()).getRegisteredReceivers())
            assertFalse(registered.broadcastReceiver.getClass().getName(), registered.broadcastReceiver.getClass().getPackage().getName().endsWith("slidingpanel"));
    }

    @Test
    public void swipeRemovesRowAndCancelsSystemNotification() {
        lock();
        post(1, 0, null);
        float[] c = rowCenter();
        long t = SystemClock.uptimeMillis();
        touch(root, MotionEvent.ACTION_DOWN, t, c[0], c[1]);
        // The finger moves left in 20 px steps from 10 to 250 px and lifts 250 px left of the
        // centre, which swipes the row away.
        for (int dx = 10; dx <= 250; dx += 20) touch(root, MotionEvent.ACTION_MOVE, t + dx, c[0] - dx, c[1]);
        touch(root, MotionEvent.ACTION_UP, t + 300, c[0] - 250, c[1]);
        Host.frames(60);
        assertEquals(0, list().getAdapter().getItemCount());
        // The swipe also cancels the notification through the listener, so the service has none
        // active, and the pager ends on page 1.
        assertEquals(0, service.getActiveNotifications().length);
        assertEquals(1, ((ViewPager) root.findViewById(R.id.l_root_view_pager)).getCurrentItem());
    }

    @Test
    public void doubleTapOpensNotificationAfterUnlock() {
        // Wake-screen is on and the screen is non-interactive. The notification already present
        // when the lock screen appears wakes the screen, and the later post does not take the lock
        // again, so it is held only once.
        AppPrefs.setWakeScreenEnabled(Host.app(), true);
        active(MAIL, 2, 60000, 0, null);
        shadowOf((PowerManager) Host.app().getSystemService(PowerManager.class)).setIsInteractive(false);
        lock();
        Host.frames(20);
        assertEquals(1, list().getAdapter().getItemCount());
        post(1, 0, null);
        PowerManager.WakeLock wake = ShadowPowerManager.getLatestWakeLock();
        assertNotNull("the notification already there when the lock screen came up woke it", wake);
        assertEquals(1, shadowOf(wake).getTimesHeld());
        doubleTap();
        // Without a secure credential the double tap fires the row's content intent and removes
        // the lock screen.
        assertNotNull(started("open1"));
        assertFalse(root.isAttachedToWindow());
    }

    @Test
    public void secureLockScreenHidesMessageAndDoubleTapShowsPinPageFirst() {
        // With a PIN stored, the row's text is replaced by secure_notification_message. A double
        // tap shows the PIN page instead of opening the notification, and the intent fires only
        // after the right PIN is typed.
        AppPrefs.saveLockCredential(Host.app(), LockCredential.createForPin("1234", PinStyle.IOS_STYLE));
        lock();
        post(1, 0, null);
        assertEquals(Host.app().getString(R.string.secure_notification_message), text(0, R.id.notification_text_text_view));
        doubleTap();
        assertNull(started("open1"));
        assertEquals(0, ((ViewPager) root.findViewById(R.id.l_root_view_pager)).getCurrentItem());
        for (int key : new int[]{R.id.iv_one, R.id.iv_two, R.id.iv_three, R.id.iv_four}) root.findViewById(key).performClick();
        Host.frames(50);
        Host.run();
        assertNotNull(started("open1"));
    }

    /**
     * Installs a package. With a label it also gets a Main activity with a MAIN/LAUNCHER filter,
     * which makes it a launchable app; a null label installs the package alone and returns early.
     */
    private static void install(String pkg, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        ShadowPackageManager pm = shadowOf(Host.app().getPackageManager());
        pm.installPackage(info);
        if (label == null) return;
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
    }

    @Test
    public void notificationSettingsKeepWakeScreenAskForAccessAndOpenPicker() {
        Activity a = Host.start(new Intent(Host.app(), NotificationSettingsActivity.class));
        // While the listener is not enabled, the settings screen opens the system page for
        // listener access. Once the service is listed in enabled_notification_listeners, the
        // screen starts nothing.
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(a).getNextStartedActivity().getAction());
        SwitchCompat wake = a.findViewById(R.id.notifications_settings_wake_screen_switch);
        assertFalse(wake.isChecked());
        a.findViewById(R.id.notifications_settings_wake_screen_button).performClick();
        // The row's button toggles the switch and saves the wake-screen preference.
        assertTrue(wake.isChecked() && AppPrefs.isWakeScreenEnabled(a));
        Settings.Secure.putString(a.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(a, NotificationService.class).flattenToString());
        a = Host.start(new Intent(Host.app(), NotificationSettingsActivity.class));
        assertNull(shadowOf(a).getNextStartedActivity());
        wake = a.findViewById(R.id.notifications_settings_wake_screen_switch);
        assertTrue(wake.isChecked());
        wake.performClick();
        assertFalse(AppPrefs.isWakeScreenEnabled(a));
        a.findViewById(R.id.notifications_settings_choose_apps_button).performClick();
        assertEquals(ApplicationPickerActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Starts the picker and waits until its pager has both pages, one for installed apps and one
     * for system apps.
     */
    private static Activity picker() throws InterruptedException {
        Activity a = Host.start(new Intent(Host.app(), ApplicationPickerActivity.class));
        await(() -> ((ViewPager) a.findViewById(R.id.applications_choose_view_pager)).getChildCount() == 2);
        return a;
    }

    private static RecyclerView page(Activity a, int page) {
        return (RecyclerView) ((ViewPager) a.findViewById(R.id.applications_choose_view_pager)).getChildAt(page);
    }

    private static String label(RecyclerView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.installed_applications_item_text_view)).getText().toString();
    }

    private static boolean checked(RecyclerView list, int position) {
        return ((CheckBox) list.getChildAt(position).findViewById(R.id.installed_applications_checkbox)).isChecked();
    }

    /**
     * Unlike FeedbackTest's await, this one does not assert. It polls up to 200 times 20 ms apart,
     * then runs five more frames and leaves the check to the caller.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            Host.frames(1);
        }
        Host.frames(5);
    }

    @Test
    public void pickerListsInstalledAndSystemAppsAndSavesChecks() throws Exception {
        install("com.example.b", "Beta", 0);
        install("com.example.a", "Alpha", 0);
        install("com.example.sys", "Sys", ApplicationInfo.FLAG_SYSTEM);
        Activity a = picker();
        RecyclerView installed = page(a, 0);
        // App rows start at position 1 and are sorted by label, so Alpha comes before Beta even
        // though it was installed after. The system app is listed on page 1.
        assertEquals("Alpha", label(installed, 1));
        assertEquals("Beta", label(installed, 2));
        assertEquals("Sys", label(page(a, 1), 1));
        assertFalse(AppPrefs.getSelectedApps(a).contains("com.example.a"));
        installed.getChildAt(1).performClick();
        assertTrue(checked(installed, 1));
        assertTrue(AppPrefs.getSelectedApps(a).contains("com.example.a"));
        // Select all and select none may take several frames, so the test waits for the saved
        // selection before checking the boxes.
        shadowOf(a).clickMenuItem(R.id.select_all_apps_action_menu_item);
        await(() -> AppPrefs.getSelectedApps(a).contains("com.example.b"));
        assertTrue(checked(installed, 2));
        shadowOf(a).clickMenuItem(R.id.select_none_apps_action_menu_item);
        await(() -> !AppPrefs.getSelectedApps(a).contains("com.example.b"));
        assertFalse(AppPrefs.getSelectedApps(a).contains("com.example.a"));
        // Select none clears the listed apps, yet MAIL, which install gave no label or launcher
        // activity, stays selected.
        assertTrue(AppPrefs.getSelectedApps(a).contains(MAIL));
        assertFalse(checked(installed, 1));
    }

    @Test
    public void pickerMenuWaitsForTheListsWhichOutliveARecreation() throws Exception {
        install("com.example.a", "Alpha", 0);
        // A task ahead of the picker's on the serial executor keeps the lists loading.
        CountDownLatch loading = new CountDownLatch(1);
        // AsyncTask.execute uses the serial executor, so while this task waits on the latch, the
        // picker's loading queued behind it cannot run.
        new AsyncTask<Void, Void, Void>() {
            protected Void doInBackground(Void... unused) {
                try {
                    loading.await();
                } catch (InterruptedException ignored) {
                }
                return null;
            }
        }.execute();
        ActivityController<ApplicationPickerActivity> controller = Robolectric.buildActivity(ApplicationPickerActivity.class).setup();
        // The menu is tapped while the lists are still loading. After loading ends, com.example.a
        // is still unselected, so the early tap had no effect.
        shadowOf(controller.get()).clickMenuItem(R.id.select_all_apps_action_menu_item);
        loading.countDown();
        await(() -> ((ViewPager) controller.get().findViewById(R.id.applications_choose_view_pager)).getChildCount() == 2);
        assertFalse(AppPrefs.getSelectedApps(controller.get()).contains("com.example.a"));

        // The system recreates the screen from its saved state, as after the process was killed.
        Bundle saved = new Bundle();
        // State is saved and the first activity is torn down before a new one is built from that
        // bundle. The new picker must load its lists itself and then accept select all.
        controller.saveInstanceState(saved).pause().stop().destroy();
        Activity a = Robolectric.buildActivity(ApplicationPickerActivity.class).setup(saved).get();
        await(() -> ((ViewPager) a.findViewById(R.id.applications_choose_view_pager)).getChildCount() == 2);
        assertEquals("Alpha", label(page(a, 0), 1));
        shadowOf(a).clickMenuItem(R.id.select_all_apps_action_menu_item);
        await(() -> AppPrefs.getSelectedApps(a).contains("com.example.a"));
        assertTrue(AppPrefs.getSelectedApps(a).contains("com.example.a"));
    }

    @Test
    public void pickerHeaderHidesOnScrollUpAndShowsOnScrollDown() throws Exception {
        // Twenty labelled apps give the list enough rows to scroll.
        for (int i = 10; i < 30; i++) install("com.example.app" + i, "App " + i, 0);
        Activity a = picker();
        RecyclerView list = page(a, 0);
        View header = a.findViewById(R.id.header);
        // The finger moves up from y 400 to 100 and the header slides up by the toolbar's height;
        // dragging back from 100 to 400 returns it to zero.
        drag(list, 400, 100);
        assertEquals(-a.findViewById(R.id.notification_picker_toolbar).getHeight(), header.getTranslationY(), 0.5f);
        drag(list, 100, 400);
        assertEquals(0f, header.getTranslationY(), 0.5f);
    }

    /**
     * Ten MOVE steps 50 ms apart spread evenly from from to to using integer division: 400 to 100
     * gives 370, 340 and so on down to 100. UP follows at 600 ms, and 30 frames let the scroll
     * settle.
     */
    private static void drag(View v, int from, int to) {
        long t = SystemClock.uptimeMillis();
        touch(v, MotionEvent.ACTION_DOWN, t, 100, from);
        for (int i = 1; i <= 10; i++) touch(v, MotionEvent.ACTION_MOVE, t + i * 50, 100, from + (to - from) * i / 10);
        touch(v, MotionEvent.ACTION_UP, t + 600, 100, to);
        Host.frames(30);
    }
}
