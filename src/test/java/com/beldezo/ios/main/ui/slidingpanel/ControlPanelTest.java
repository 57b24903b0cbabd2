/*
 * Robolectric tests of the lock screen's sliding control panel. They bring the overlay up through
 * Host and drive raw touches on its root. They check the panel state, top position, tint alpha and
 * whether the pager still swipes. They also check the toggle buttons for wifi, bluetooth, ringer,
 * brightness and flashlight, and the app shortcuts, which open only once the lock is gone. The
 * helpers share Host's static state: touch waits two frames after each event, and drag waits 10
 * frames after DOWN and 200 after UP so the panel can settle.
 */
package com.beldezo.ios.main.ui.slidingpanel;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.provider.AlarmClock;
import android.provider.CalendarContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import com.beldezo.ios.main.ui.settings.SettingsActivity;
import com.caldano.lockscreentemplate.domain.style.LockCredential;
import com.caldano.lockscreentemplate.domain.style.PinStyle;
import com.caldano.lockscreentemplate.ui.pager.LockScreenViewPager;
import com.caldano.lockscreentemplate.util.AppPrefs;
import com.hidev.lockscreenios.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;

import stubs.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ControlPanelTest {

    /**
     * Allows overlays, launches, sends BOOT_COMPLETED and runs Host. relock then returns the
     * overlay.
     */
    static View lockScreen() {
        ShadowSettings.setCanDrawOverlays(true);
        Host.launch();
        Host.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Host.run();
        return relock();
    }

    /**
     * Turns the screen off and takes the last overlay as the current lock screen, since earlier
     * roots can still be listed.
     */
    static View relock() {
        Host.screenOff();
        List<View> v = Host.overlays();
        return v.get(v.size() - 1);
    }

    /**
     * Coordinates are relative to v, and the down and event times are both the current uptime. Two
     * frames let handlers and animations move on.
     */
    static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        Host.frames(2);
    }

    /**
     * True when the pager accepts a DOWN at (160,200), which means swiping is allowed. The CANCEL
     * that follows ends the probe gesture.
     */
    static boolean paging(View root) {
        LockScreenViewPager pager = root.findViewById(R.id.l_root_view_pager);
        long t = SystemClock.uptimeMillis();
        boolean on = pager.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 200, 0));
        pager.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, 160, 200, 0));
        return on;
    }

    /**
     * Reads the button's state field directly, not its look.
     */
    static ButtonState state(View root, int id) {
        return ((SlidingToolbarOvalButton) root.findViewById(id)).state;
    }

    /**
     * Drains every queued start. Calling it and ignoring the result clears earlier starts before
     * an action.
     */
    static List<String> started() {
        List<String> keys = new ArrayList<>();
        for (Intent i; (i = shadowOf(Host.app()).getNextStartedActivity()) != null; ) keys.add(key(i));
        return keys;
    }

    /**
     * Intent does not override equals, so intents are compared by this string of action,
     * categories, component and data authority. For example, the calendar intent gives
     * "android.intent.action.VIEW null null com.android.calendar".
     */
    static String key(Intent i) {
        return i.getAction() + " " + i.getCategories() + " " + i.getComponent() + " " + (i.getData() == null ? null : i.getData().getAuthority());
    }

    @Test
    public void panelDragsUpExpandsAndCollapsesOnOutsideTouch() {
        View root = lockScreen();
        SlidingLayout panel = root.findViewById(R.id.v_center_sliding_layout);
        View tint = root.findViewById(R.id.v_center_tint_view);
        // Collapsed, the panel's top sits at or below the root's bottom edge.
        int collapsedTop = panel.getTop();
        assertTrue(collapsedTop >= root.getHeight());
        assertTrue(paging(root));

        // A DOWN near the bottom, held for 10 frames, anchors the panel and stops paging.
        touch(root, MotionEvent.ACTION_DOWN, 160, 456);
        Host.frames(10);
        assertEquals(PanelState.ANCHORED, panel.getPanelState());
        assertFalse(paging(root));
        // Moves 50 px up; the top is saved to compare after release.
        touch(root, MotionEvent.ACTION_MOVE, 160, 406);
        int dragged = panel.getTop();
        touch(root, MotionEvent.ACTION_UP, 160, 406);
        // After release and 200 frames the panel is expanded above the dragged top, with the tint
        // at half alpha.
        Host.frames(200);
        assertEquals(PanelState.EXPANDED, panel.getPanelState());
        assertTrue(panel.getTop() < dragged);
        assertEquals(0.5f, tint.getAlpha(), 0.01f);
        assertFalse(paging(root));

        // A tap at (10,30), above the panel, collapses it, restores the tint and restores paging.
        touch(root, MotionEvent.ACTION_DOWN, 10, 30);
        touch(root, MotionEvent.ACTION_UP, 10, 30);
        Host.frames(20);
        assertEquals(PanelState.COLLAPSED, panel.getPanelState());
        assertEquals(collapsedTop, panel.getTop());
        assertEquals(0f, tint.getAlpha(), 0.01f);
        assertTrue(paging(root));
    }

    @Test
    public void buttonsToggleTheirFeatureAndShowItsState() {
        View root = lockScreen();
        Context app = Host.app();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // The starting state is read first, so the test holds whether wifi began on or off.
        boolean wifiOn = wifi.isWifiEnabled();
        root.findViewById(R.id.sliding_l_wifi).performClick();
        assertEquals(!wifiOn, wifi.isWifiEnabled());
        // The state broadcast is sent by the test with the current state. The button reads ENABLED
        // only when wifi is now on.
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, wifi.getWifiState()));
        Host.frames(2);
        assertEquals(wifiOn ? ButtonState.DISABLED : ButtonState.ENABLED, state(root, R.id.sliding_l_wifi));

        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        boolean btOn = bt.isEnabled();
        root.findViewById(R.id.sliding_l_bluetooth).performClick();
        assertEquals(!btOn, bt.isEnabled());
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, bt.getState()));
        Host.frames(2);
        assertEquals(btOn ? ButtonState.DISABLED : ButtonState.ENABLED, state(root, R.id.sliding_l_bluetooth));

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The first press sets silent and ENABLED; the second sets normal and DISABLED.
        root.findViewById(R.id.sliding_l_ringer).performClick();
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertEquals(ButtonState.ENABLED, state(root, R.id.sliding_l_ringer));
        root.findViewById(R.id.sliding_l_ringer).performClick();
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertEquals(ButtonState.DISABLED, state(root, R.id.sliding_l_ringer));

        assertEquals(ButtonState.ENABLED, state(root, R.id.action_l_brightness));
        // A press sets manual brightness mode and shows DISABLED; a second press shows ENABLED
        // again.
        root.findViewById(R.id.action_l_brightness).performClick();
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
        assertEquals(ButtonState.DISABLED, state(root, R.id.action_l_brightness));
        root.findViewById(R.id.action_l_brightness).performClick();
        assertEquals(ButtonState.ENABLED, state(root, R.id.action_l_brightness));
        View slider = root.findViewById(R.id.sliding_l__brightness_seekBar);
        // A touch at the slider's right end sets manual mode and brightness 255, and the button
        // shows DISABLED.
        touch(slider, MotionEvent.ACTION_DOWN, slider.getWidth(), 24);
        touch(slider, MotionEvent.ACTION_UP, slider.getWidth(), 24);
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
        assertEquals(255, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(ButtonState.DISABLED, state(root, R.id.action_l_brightness));

        root.findViewById(R.id.sliding_l_flashlight).performClick();
        // The panel's static camera is the one the flashlight button opened. Torch mode with
        // preview means the light is on.
        Camera camera = SlidingLayout.camera;
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        assertTrue(shadowOf(camera).isPreviewing());
        assertEquals(ButtonState.ENABLED, state(root, R.id.sliding_l_flashlight));
        root.findViewById(R.id.sliding_l_flashlight).performClick();
        assertFalse(shadowOf(camera).isPreviewing());
        assertEquals(ButtonState.DISABLED, state(root, R.id.sliding_l_flashlight));
    }

    @Test
    public void shortcutsStartAfterUnlockPinPageFirst() {
        View root = lockScreen();
        // ids and expected are parallel arrays: shortcut k must start expected[k].
        int[] ids = {R.id.l_sliding_apps_alarm, R.id.l_sliding_apps_calculator, R.id.l_sliding_apps_camera, R.id.l_sliding_apps_calendar, R.id.l_sliding_apps_settings};
        Intent[] expected = {new Intent(AlarmClock.ACTION_SET_ALARM), new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_CALCULATOR),
                new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA), new Intent(Intent.ACTION_VIEW, CalendarContract.CONTENT_URI), new Intent(Host.app(), SettingsActivity.class)};
        for (int k = 0; k < ids.length; k++) {
            // Each shortcut dismisses the overlay, so every one after the first needs a fresh lock
            // screen.
            if (k > 0) root = relock();
            started();
            tap(root, ids[k]);
            Host.run();
            assertTrue(started().contains(key(expected[k])));
            // A started shortcut also removes that lock screen overlay.
            assertFalse(Host.overlays().contains(root));
        }

        // With a PIN saved, the camera tap must first show the PIN page (index 0) and start
        // nothing.
        AppPrefs.saveLockCredential(Host.app(), LockCredential.createForPin("1234", PinStyle.IOS_STYLE));
        root = relock();
        started();
        tap(root, R.id.l_sliding_apps_camera);
        Host.run();
        assertFalse(started().contains(key(expected[2])));
        assertEquals(0, ((LockScreenViewPager) root.findViewById(R.id.l_root_view_pager)).getCurrentItem());
        // Four key views are clicked. After the frames and run, the camera starts and the overlay
        // goes away.
        for (int id : new int[]{R.id.iv_one, R.id.iv_two, R.id.iv_three, R.id.iv_four}) root.findViewById(id).performClick();
        Host.frames(30);
        Host.run();
        assertTrue(started().contains(key(expected[2])));
        assertFalse(Host.overlays().contains(root));
    }

    @Test
    public void releaseRulesAndScreenOffCollapse() {
        View root = lockScreen();
        SlidingLayout panel = root.findViewById(R.id.v_center_sliding_layout);
        int collapsedTop = panel.getTop();
        // A release with no movement after anchoring goes back to collapsed at the same top.
        drag(root, 456, 456);
        assertEquals(PanelState.COLLAPSED, panel.getPanelState());
        assertEquals(collapsedTop, panel.getTop());
        // Dragging 400 px up expands the panel, and its bottom lines up with the root's bottom.
        drag(root, 456, 56);
        assertEquals(PanelState.EXPANDED, panel.getPanelState());
        int expandedTop = panel.getTop();
        assertEquals(root.getHeight(), panel.getBottom());
        // A 60 px drag down from just below the expanded top collapses the panel and clears the
        // tint.
        drag(root, expandedTop + 10, expandedTop + 70);
        assertEquals(PanelState.COLLAPSED, panel.getPanelState());
        assertEquals(collapsedTop, panel.getTop());
        assertEquals(0f, root.findViewById(R.id.v_center_tint_view).getAlpha(), 0.01f);
        drag(root, 456, 56);
        // Screen off collapses an expanded panel and restores paging.
        Host.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Host.frames(20);
        assertEquals(PanelState.COLLAPSED, panel.getPanelState());
        assertTrue(paging(root));
    }

    /**
     * Drags the panel up, then taps the shortcut by a touch at its place on the screen.
     */
    static void tap(View root, int id) {
        drag(root, 456, 56);
        View button = root.findViewById(id);
        int[] at = new int[2];
        button.getLocationInWindow(at);
        // Window coordinates are used as root coordinates, so the root must sit at the window
        // origin.
        float x = at[0] + button.getWidth() / 2f, y = at[1] + button.getHeight() / 2f;
        // The centre must be on the screen, or the touch would miss the button.
        assertTrue(y < root.getHeight());
        touch(root, MotionEvent.ACTION_DOWN, x, y);
        touch(root, MotionEvent.ACTION_UP, x, y);
    }

    static void drag(View root, float from, float to) {
        // The x position stays at 160. The 10 frames after DOWN let the panel reach ANCHORED
        // before the move.
        touch(root, MotionEvent.ACTION_DOWN, 160, from);
        Host.frames(10);
        touch(root, MotionEvent.ACTION_MOVE, 160, to);
        touch(root, MotionEvent.ACTION_UP, 160, to);
        Host.frames(200);
    }
}
