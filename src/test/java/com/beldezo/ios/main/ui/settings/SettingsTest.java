/*
 * Robolectric tests that drive the tutorial and settings screens by clicks and then check stored
 * prefs, started intents, shown dialogs and the lock screen overlay. The helpers wrap the usual
 * steps: start launches an activity, click presses a view, and both call Host.run before
 * returning. started reads the next started intent, and pick opens a list dialog from a row and
 * can choose an entry. setCanWrite and listenerAccess set the permission state the screens check.
 * Each test seeds prefs or permissions first, then starts its activity.
 */
package com.beldezo.ios.main.ui.settings;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SwitchCompat;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.beldezo.ios.helpers.ads.OtherLockersActivity;
import com.beldezo.ios.main.ui.settings.tutorial.TutorialActivity;
import com.beldezo.ios.main.util.DisplayUtils;
import com.beldezo.ios.main.util.FontType;
import com.caldano.lockscreentemplate.domain.style.LockCredential;
import com.caldano.lockscreentemplate.domain.style.PinStyle;
import com.caldano.lockscreentemplate.service.LockScreenService;
import com.caldano.lockscreentemplate.service.NotificationService;
import com.caldano.lockscreentemplate.util.AppPrefs;
import com.hidev.lockscreenios.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.List;

import stubs.host.Host;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
    /**
     * Application context that the helpers use for prefs, system services and the Settings
     * providers.
     */
    private final Context app = Host.app();

    /**
     * Launches by explicit intent and calls Host.run, so the caller sees the state after startup
     * work.
     */
    private Activity start(Class<? extends Activity> cls) {
        Activity a = Host.start(new Intent(app, cls));
        Host.run();
        return a;
    }

    /**
     * The view must exist in the activity: findViewById returning null makes performClick throw a
     * NullPointerException.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        Host.run();
    }

    /**
     * Gives the class name for explicit intents and the action for implicit ones, so asserts can
     * compare either. getNextStartedActivity takes the intent off the queue, and it returns null
     * if nothing was started since the last call, which makes this throw.
     */
    private static String started(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i.getComponent() != null ? i.getComponent().getClassName() : i.getAction();
    }

    /**
     * Clicks the row and takes the newest dialog. A negative item skips the list, which leaves
     * input dialogs to the caller. The child index equals the position only while the list is
     * unscrolled; for example, item 1 presses the second visible entry.
     */
    private static MaterialDialog pick(Activity a, int row, int item) {
        click(a, row);
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        if (item >= 0) {
            ListView list = d.getListView();
            list.performItemClick(list.getChildAt(item), item, item);
            Host.run();
        }
        return d;
    }

    /**
     * Sets the write-settings app op for this app's uid and package. false gives MODE_ERRORED, so
     * write access reads as denied.
     */
    private void setCanWrite(boolean allowed) {
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /**
     * Puts this app's NotificationService into the secure list of enabled notification listeners.
     * Any value already there is replaced.
     */
    private void listenerAccess() {
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationService.class).flattenToString());
    }

    @Test
    public void tutorialGatesPagesOnPermissionsAndEndsInSettings() {
        // Write access starts denied, so page 2 begins blocked.
        setCanWrite(false);
        Activity a = start(TutorialActivity.class);
        ViewPager pager = a.findViewById(R.id.pager);
        int[] pages = new int[2];
        // Two presses of next are made for each permission page, and the pager is expected to rest
        // on that page's index.
        for (int page = 1; page <= 2; page++) {
            click(a, R.id.a_tutorial_next);
            click(a, R.id.a_tutorial_next);
            assertEquals(page, pager.getCurrentItem());
            // Each page is tried with the permission still missing, then with it granted.
            for (boolean held : new boolean[]{false, true}) {
                // Page 1 asks for the overlay permission and page 2 for write settings. Both must
                // go out as results-expected intents with a package: data URI naming this app.
                click(a, page == 1 ? R.id.f_button_alert_grant : R.id.f_button_settings_grant);
                ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
                assertEquals(page == 1 ? Settings.ACTION_MANAGE_OVERLAY_PERMISSION : Settings.ACTION_MANAGE_WRITE_SETTINGS, r.intent.getAction());
                assertEquals("package:" + app.getPackageName(), r.intent.getDataString());
                // The grant is set before the result arrives, so the activity sees it when it
                // re-checks.
                if (held && page == 1) ShadowSettings.setCanDrawOverlays(true);
                if (held && page == 2) setCanWrite(true);
                // The result is always RESULT_CANCELED. Paging therefore depends on the permission
                // check, not on the result code.
                shadowOf(a).receiveResult(r.intent, Activity.RESULT_CANCELED, null);
                Host.run();
                // A DOWN event the pager accepts means swiping is allowed. False keeps the user on
                // the page until the permission is held.
                assertEquals(held, pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
                // First-run stays set until page 2 is granted. Page 1 gives true, true; page 2
                // gives true without the grant and false with it.
                assertEquals(!held || page == 1, AppPrefs.isFirstRun(app));
            }
        }
        // Once write access is granted, the lock is enabled and LockScreenService is running.
        assertFalse(AppPrefs.isFirstRun(app));
        assertTrue(AppPrefs.isLockEnabled(app));
        assertNotNull(Host.service(LockScreenService.class));

        click(a, R.id.a_tutorial_next);
        // Without listener access the button opens the system listener settings. After
        // listenerAccess, the same button opens NotificationSettingsActivity instead.
        click(a, R.id.f_button_notifications_grant);
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, started(a));
        listenerAccess();
        click(a, R.id.f_button_notifications_grant);
        assertEquals(NotificationSettingsActivity.class.getName(), started(a));

        click(a, R.id.a_tutorial_next);
        click(a, R.id.f_button_camera_grant);
        // The camera button must request CAMERA first in its permission array.
        assertEquals(Manifest.permission.CAMERA, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(a).grantPermissions(Manifest.permission.CAMERA);
        // The permission callback is called here by hand with GRANTED, so the activity reacts to
        // the grant.
        a.onRequestPermissionsResult(shadowOf(a).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(SettingsActivity.class.getName(), started(a));
        // Next on the last page starts SettingsActivity again and finishes the tutorial.
        click(a, R.id.a_tutorial_next);
        assertEquals(SettingsActivity.class.getName(), started(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void firstRunStoresDefaultWallpapersAndFittedClockSizes() throws Exception {
        // First-run is not cleared here, so starting SettingsActivity runs its first-run setup.
        Activity a = start(SettingsActivity.class);
        // Wallpapers are stored as android.resource URIs made of the package and a resource id.
        // The next asserts also check that both ids are drawables.
        String base = "android.resource://" + app.getPackageName() + "/";
        assertEquals(base + 2130837844, AppPrefs.getWallpaperUri(app));
        assertEquals(base + 2130837845, AppPrefs.getBlurredWallpaper(app));
        assertEquals("drawable", app.getResources().getResourceTypeName(2130837844));
        assertEquals("drawable", app.getResources().getResourceTypeName(2130837845));
        // Re-measures with the stored sizes and the same typefaces. "88:88" must span 58% of the
        // screen width within 2 px; on a 320 px screen that is 185.6 px.
        Paint paint = new Paint();
        paint.setTypeface(DisplayUtils.getTypeface(app, FontType.ROBOTO_THIN));
        paint.setTextSize(AppPrefs.getFloatPref(app, PreferenceKeys.TIME_TEXT_SIZE, 0));
        assertEquals(.58f * DisplayUtils.getScreenWidth(app), paint.measureText("88:88"), 2f);
        paint.setTypeface(DisplayUtils.getTypeface(app, FontType.ROBOTO_LIGHT));
        paint.setTextSize(AppPrefs.getFloatPref(app, PreferenceKeys.DATE_TEXT_SIZE, 0));
        // The date sample must span 54% of the width; on 320 px that is 172.8 px.
        assertEquals(.54f * DisplayUtils.getScreenWidth(app), paint.measureText("MMM MMM 30 MM 88"), 2f);
        assertTrue(AppPrefs.isLockEnabled(app));
        // The instance that hands over to the tutorial shows no ad.
        java.lang.reflect.Field ad = SettingsActivity.class.getDeclaredField("interstitialAd");
        // The private field is read by reflection, so renaming it makes getDeclaredField throw
        // NoSuchFieldException.
        ad.setAccessible(true);
        assertNull(ad.get(a));
    }

    @Test
    public void settingsRowsFollowAndSetThePrefs() {
        // Prefs are seeded before the start: not first run, vibration off, and a saved PIN.
        AppPrefs.setFirstRun(app, false);
        AppPrefs.setVibrationEnabled(app, false);
        AppPrefs.saveLockCredential(app, LockCredential.createForPin("1234", PinStyle.IOS_STYLE));
        Activity a = start(SettingsActivity.class);
        SwitchCompat lock = a.findViewById(R.id.settings_lockscreen_active_switch_compat);
        SwitchCompat vibration = a.findViewById(R.id.settings_enable_vibration_switch_compat);
        // The first-run path is skipped, so the lock switch starts unchecked.
        assertFalse(lock.isChecked());
        assertFalse(vibration.isChecked());
        // A saved PIN checks the PIN switch and shows the change-PIN, style and email rows.
        assertTrue(((SwitchCompat) a.findViewById(R.id.settings_enable_pin_switch_compat)).isChecked());
        for (int id : new int[]{R.id.settings_change_pin_layout, R.id.settings_change_style, R.id.settings_change_email}) {
            assertEquals(View.VISIBLE, a.findViewById(id).getVisibility());
        }
        // No listener is enabled yet, so the row reads "no access".
        assertEquals("no access", ((TextView) a.findViewById(R.id.settings_notifications_enable_view)).getText().toString());

        // Each press of the row flips the switch, the pref and whether LockScreenService exists.
        click(a, R.id.settings_lockscreen_active_layout);
        assertTrue(lock.isChecked() && AppPrefs.isLockEnabled(app));
        assertNotNull(Host.service(LockScreenService.class));
        click(a, R.id.settings_lockscreen_active_layout);
        assertFalse(lock.isChecked() || AppPrefs.isLockEnabled(app));
        assertNull(Host.service(LockScreenService.class));
        click(a, R.id.settings_enable_vibration);
        assertTrue(vibration.isChecked() && AppPrefs.isVibrationEnabled(app));

        click(a, R.id.settings_disable_system_lock_screen);
        // The system lock row opens the device policy screen for setting a new password.
        assertEquals(DevicePolicyManager.ACTION_SET_NEW_PASSWORD, started(a));
        click(a, R.id.settings_lockscreen_other_lockers_layout);
        assertEquals(OtherLockersActivity.class.getName(), started(a));
        click(a, R.id.settings_notifications_layout);
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, started(a));
        listenerAccess();
        click(a, R.id.settings_notifications_layout);
        assertEquals(NotificationSettingsActivity.class.getName(), started(a));

        // Back press while not rated opens RateActivity and finishes.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(RateActivity.class.getName(), started(a));
        assertTrue(a.isFinishing());
    }

    /**
     * The PIN row starts an activity for a result. Its intent is taken from the queue and answered
     * with RESULT_CANCELED, and the newest dialog is returned. If no new dialog appeared, this is
     * the older one.
     */
    private static Dialog result(Activity a) {
        click(a, R.id.settings_enable_pin_layout);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        Host.run();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void rateDialogAfterEachResultUntilRated() {
        AppPrefs.setFirstRun(app, false);
        Activity a = start(SettingsActivity.class);
        // Without a saved PIN, the change-PIN row is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.settings_change_pin_layout).getVisibility());
        Dialog d = result(a);
        // Later only closes the dialog: the next result shows it again.
        d.findViewById(R.id.dialog_textView_later).performClick();
        assertFalse(d.isShowing());
        d = result(a);
        assertTrue(d.isShowing());
        // Rate opens the market page for this package and stores RATED.
        d.findViewById(R.id.dialog_button_rate).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(a).getNextStartedActivity().getDataString());
        assertTrue(AppPrefs.getBoolean(app, PreferenceKeys.RATED, false));

        // Once rated, a result shows no further dialog, so the count of shown dialogs stays the
        // same.
        int shown = ShadowDialog.getShownDialogs().size();
        result(a);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        // Unlike the unrated case, back press starts nothing and only finishes.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(a.isFinishing());
    }

    @Test
    public void dialogsSetTheClockFormatColourAndUnlockTextOfTheLockScreen() {
        // Overlays are allowed so the lock screen can be drawn after the screen turns off.
        ShadowSettings.setCanDrawOverlays(true);
        AppPrefs.setFirstRun(app, false);
        Activity a = start(SettingsActivity.class);
        click(a, R.id.settings_lockscreen_active_layout);
        // Entry 1 of the time format list selects the 12-hour clock.
        pick(a, R.id.settings_time_format_layout, 1);
        assertFalse(AppPrefs.is24HourFormat(app));
        // Entry 2 of the colour list is the one the overlay is later expected to show as yellow.
        pick(a, R.id.settings_font_color_layout, 2);
        // Item -1 opens the input dialog without pressing any list entry.
        MaterialDialog d = pick(a, R.id.settings_change_unlock_text, -1);
        d.getInputEditText().setText("Hello");
        d.getActionButton(DialogAction.POSITIVE).performClick();
        Host.run();

        Host.screenOff();
        List<View> overlays = Host.overlays();
        // The newest overlay is taken as the current lock screen.
        View root = overlays.get(overlays.size() - 1);
        TextView hour = root.findViewById(R.id.v_time_date_hour_text);
        TextView ampm = root.findViewById(R.id.v_time_date_pmam_text);
        assertEquals(View.VISIBLE, ampm.getVisibility());
        assertTrue(ampm.getText().toString().matches("AM|PM"));
        // 12-hour times have an hour from 1 to 12 with no leading zero, for example 9:05.
        assertTrue(hour.getText().toString().matches("(1[0-2]|[1-9]):\\d\\d"));
        assertEquals(Color.YELLOW, hour.getCurrentTextColor());
        assertEquals("Hello", ((TextView) root.findViewById(R.id.v_center_unlock_text)).getText().toString());

        d = pick(a, R.id.settings_change_unlock_text, -1);
        // Negative stores the default swipe-to-unlock string in place of "Hello".
        d.getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals(app.getString(R.string.swipe_to_unlock), AppPrefs.getString(app, PreferenceKeys.CUSTOM_TEXT, null));
    }
}
