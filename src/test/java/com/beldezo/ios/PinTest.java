/*
 * Robolectric tests for the PIN flow from end to end. They cover enabling a PIN after a recovery
 * email is given, changing and disabling it, choosing a keypad style, editing the recovery email,
 * unlocking the overlay lock screen, and mailing a forgotten PIN through StandInServer. The
 * helpers seed AppPrefs before launch, follow the activity that a clicked settings row starts,
 * type digits on a keypad, and bring up the lock screen with a boot broadcast and screen-off
 * followed by a swipe. Each test reads its results back from AppPrefs, from view visibility and
 * from the instruction texts.
 */
package com.beldezo.ios;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldezo.ios.main.ui.settings.PinActivity;
import com.beldezo.ios.main.ui.settings.RecoveryEmail;
import com.beldezo.ios.main.ui.view.KeypadStyleActivity;
import com.beldezo.ios.main.ui.view.NumberImageView;
import com.beldezo.ios.main.ui.view.RootLayout;
import com.caldano.lockscreentemplate.domain.style.LockCredential;
import com.caldano.lockscreentemplate.domain.style.PinStyle;
import com.caldano.lockscreentemplate.domain.style.SecurityType;
import com.caldano.lockscreentemplate.util.AppPrefs;
import com.hidev.lockscreenios.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import stubs.host.Host;
import stubs.server.StandInServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PinTest {
    /**
     * The array is indexed by digit, so KEYS[d] is the key view for digit d, and type depends on
     * this order.
     */
    private static final int[] KEYS = {R.id.iv_zero, R.id.iv_one, R.id.iv_two, R.id.iv_three, R.id.iv_four,
            R.id.iv_five, R.id.iv_six, R.id.iv_seven, R.id.iv_eight, R.id.iv_nine};


    private static void type(View pad, String pin) {
        // c - '0' turns a digit character into its index, so '7' gives 7. A character that is not
        // a digit indexes outside the array and throws ArrayIndexOutOfBoundsException.
        for (char c : pin.toCharArray()) pad.findViewById(KEYS[c - '0']).performClick();
        // Frames run only after the last digit, so the pad can react to a complete entry before
        // the caller asserts.
        Host.frames(50);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The first-run flag is turned off and the lock turned on before launch, so the launch goes
     * past the tutorial to the settings rows the tests click. A null credential or email leaves
     * that preference as it was.
     */
    private static Activity settings(LockCredential credential, String email) {
        AppPrefs.setFirstRun(Host.app(), false);
        AppPrefs.setLockEnabled(Host.app(), true);
        if (credential != null) AppPrefs.saveLockCredential(Host.app(), credential);
        if (email != null) AppPrefs.setRecoveryEmail(Host.app(), email);
        return Host.launch();
    }

    /**
     * Under Robolectric the click only records the intent that was started, so the next activity
     * is created here through Host.start.
     */
    private static Activity open(Activity from, int row) {
        from.findViewById(row).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        return Host.start(next);
    }

    private static RootLayout lockScreen() {
        // The server is started before the lock screen comes up, because the forgotten-PIN test
        // expects mail sent from this screen to reach it.
        StandInServer.start();
        // Overlay drawing is allowed first, so the lock screen's window can be added once the boot
        // broadcast and screen-off bring it up.
        ShadowSettings.setCanDrawOverlays(true);
        Host.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Host.run();
        Host.screenOff();
        List<View> views = Host.overlays();
        // The lock screen is taken to be the most recently added overlay, which is the last view
        // in the list.
        RootLayout root = (RootLayout) views.get(views.size() - 1);
        long t = SystemClock.uptimeMillis();
        float w = root.getWidth(), y = root.getHeight() / 2f;
        // Eleven events 40 ms apart: DOWN at i = 0, MOVE for i from 1 to 9, and UP at i = 10. x
        // runs from 10% to 90% of the width at half height (0.1 + 0.08 × 10 = 0.9), which is a
        // left-to-right swipe.
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 40, action, w * (0.1f + 0.08f * i), y, 0));
        }
        Host.frames(40);
        // After the swipe the pager must be on page 0, the page whose keypad the PIN tests then
        // use.
        assertEquals(0, ((ViewPager) root.findViewById(R.id.l_root_view_pager)).getCurrentItem());
        return root;
    }

    @Test
    public void enablePinAsksEmailThenNewPinAndConfirmation() {
        // With no credential and no email stored, enabling the PIN has to ask for a recovery email
        // first.
        Activity settings = settings(null, null);
        Activity pin = open(settings, R.id.settings_enable_pin_layout);
        assertTrue(pin instanceof PinActivity);
        EditText email = pin.findViewById(R.id.forgoten_password_edit_text);
        email.setText("not an email");
        pin.findViewById(R.id.content_config_fp_submit_b).performClick();
        assertNotNull(email.getError());
        assertEquals(View.GONE, pin.findViewById(R.id.a_settings_security_security_container).getVisibility());
        email.setText("me@example.com");
        pin.findViewById(R.id.content_config_fp_submit_b).performClick();
        View pad = pin.findViewById(R.id.a_settings_security_security_container);
        assertEquals(View.VISIBLE, pad.getVisibility());
        assertEquals("me@example.com", AppPrefs.getRecoveryEmail(pin));
        assertEquals(pin.getString(R.string.new_pin_message), text(pad, R.id.pin_view_instructions));
        type(pad, "1234");
        assertEquals(pin.getString(R.string.confirm_pin_message), text(pad, R.id.pin_view_instructions));
        // A confirmation that does not match, 1234 then 1235, sends the pad back to asking for a
        // new PIN instead of ending the activity.
        type(pad, "1235");
        assertEquals(pin.getString(R.string.new_pin_message), text(pad, R.id.pin_view_instructions));
        type(pad, "4321");
        type(pad, "4321");
        assertTrue(pin.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
        LockCredential saved = AppPrefs.getLockCredential(pin);
        assertEquals(SecurityType.PIN, saved.getSecurityType());
        assertEquals("4321", saved.getPin());
        // PinActivity was started for a result, so that result is handed back to settings by hand.
        // Only after that does settings show the switch on and the change rows visible.
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        shadowOf(settings).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTrue(((SwitchCompat) settings.findViewById(R.id.settings_enable_pin_switch_compat)).isChecked());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.settings_change_pin_layout).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.settings_change_email).getVisibility());
    }

    @Test
    public void changePinAsksCurrentFirstAndDisableClearsIt() {
        // A PIN is already stored. The change row is opened first, and the lock screen is brought
        // up and unlocked with the stored PIN before the pad is checked.
        Activity settings = settings(LockCredential.createForPin("1234", PinStyle.LOLLIPOP_STYLE), "me@example.com");
        Activity pin = open(settings, R.id.settings_change_pin_layout);
        unlock(lockScreen(), "1234");
        View pad = pin.findViewById(R.id.a_settings_security_security_container);
        assertEquals(View.VISIBLE, pad.getVisibility());
        assertEquals(pin.getString(R.string.current_pin_message), text(pad, R.id.pin_view_instructions));
        // A wrong current PIN, 9999, leaves the pad asking for the current PIN. Entering 1234
        // moves it on, and 5678 typed twice sets the new PIN.
        type(pad, "9999");
        assertEquals(pin.getString(R.string.current_pin_message), text(pad, R.id.pin_view_instructions));
        type(pad, "1234");
        type(pad, "5678");
        type(pad, "5678");
        assertEquals("5678", AppPrefs.getLockCredential(pin).getPin());
        // Changing the PIN keeps the keypad style the earlier credential had.
        assertEquals(PinStyle.LOLLIPOP_STYLE, AppPrefs.getLockCredential(pin).getPinStyleType());
        unlock(lockScreen(), "5678");
        // Clicking the enable row again while a PIN is set resets the credential to UNDEFINED and
        // hides the style row.
        settings.findViewById(R.id.settings_enable_pin_layout).performClick();
        assertEquals(SecurityType.UNDEFINED, AppPrefs.getLockCredential(settings).getSecurityType());
        assertEquals(View.GONE, settings.findViewById(R.id.settings_change_style).getVisibility());
    }

    @Test
    public void keypadStyleIsSavedWithPinAndUsedOnLockScreen() {
        Activity settings = settings(LockCredential.createForPin("1234", PinStyle.IOS_STYLE), null);
        Activity style = open(settings, R.id.settings_change_style);
        assertTrue(style instanceof KeypadStyleActivity);
        ViewPager pager = style.findViewById(R.id.wallpapers_view_pager);
        // Two keypad styles are offered. Moving the pager to page 1 and confirming saves
        // LOLLIPOP_STYLE, and the stored PIN is kept.
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        Host.frames(30);
        style.findViewById(R.id.activity_keypad_set_style_button).performClick();
        assertTrue(style.isFinishing());
        assertEquals("1234", AppPrefs.getLockCredential(style).getPin());
        assertEquals(PinStyle.LOLLIPOP_STYLE, AppPrefs.getLockCredential(style).getPinStyleType());
        // Under the LOLLIPOP style the lock screen's delete key is a NumberImageView; the
        // IOS-style lock-screen test checks the opposite.
        assertTrue(lockScreen().findViewById(R.id.delete_pin_view) instanceof NumberImageView);
    }

    @Test
    public void recoveryEmailShowsAndChangesAddress() {
        Activity email = open(settings(LockCredential.createForPin("1234", PinStyle.IOS_STYLE), "old@example.com"),
                R.id.settings_change_email);
        assertTrue(email instanceof RecoveryEmail);
        // The current address is shown before the change button reveals the edit field.
        assertEquals("old@example.com", text(email.getWindow().getDecorView(), R.id.content_config_fp_user_email));
        email.findViewById(R.id.content_config_fp_change_b).performClick();
        EditText field = email.findViewById(R.id.forgoten_password_edit_text);
        field.setText("bad@");
        email.findViewById(R.id.content_config_fp_submit_b).performClick();
        // A partial address gets the wrong_email_error text, and nothing is saved until a valid
        // address is submitted.
        assertEquals(email.getString(R.string.wrong_email_error), field.getError().toString());
        field.setText("new@example.com");
        email.findViewById(R.id.content_config_fp_submit_b).performClick();
        assertEquals("new@example.com", AppPrefs.getRecoveryEmail(email));
        assertTrue(email.isFinishing());
    }

    @Test
    public void lockScreenPinPadUnlocksOnRightPinAndShakesOnWrong() {
        settings(LockCredential.createForPin("1234", PinStyle.IOS_STYLE), "me@example.com");
        RootLayout root = lockScreen();
        // Under IOS_STYLE the delete key is not a NumberImageView, and the forgotten-password
        // button stays hidden until a wrong PIN has been entered.
        assertFalse(root.findViewById(R.id.delete_pin_view) instanceof NumberImageView);
        assertEquals(View.INVISIBLE, root.findViewById(R.id.forgoten_password_button).getVisibility());
        // Four nines make a complete but wrong entry. It starts the dots' animation and reveals
        // the forgotten-password button.
        for (int key : new int[]{R.id.iv_nine, R.id.iv_nine, R.id.iv_nine, R.id.iv_nine}) root.findViewById(key).performClick();
        Host.frames(20);
        assertNotNull(root.findViewById(R.id.dotsLayout_prefs).getAnimation());
        assertEquals(View.VISIBLE, root.findViewById(R.id.forgoten_password_button).getVisibility());
        Host.frames(30);
        // Once the animation has had time, dot four is back to the empty drawable, so the wrong
        // entry has been cleared, and the overlay is still attached.
        assertEquals(R.drawable.empty, shadowOf(((ImageView) root.findViewById(R.id.iv_dot4)).getDrawable()).getCreatedFromResId());
        assertTrue(Host.overlays().contains(root));
        unlock(root, "1234");
    }

    /**
     * A successful unlock shows here as the root view no longer being among the overlays after the
     * PIN is typed and pending work has run.
     */
    private static void unlock(RootLayout root, String pin) {
        type(root, pin);
        Host.run();
        assertFalse(Host.overlays().contains(root));
    }

    @Test
    public void forgottenPinIsMailedOnceWithinFiveMinutes() throws Exception {
        settings(LockCredential.createForPin("1234", PinStyle.IOS_STYLE), "john@example.com");
        RootLayout root = lockScreen();
        // The mail count is taken first because the server's list may already hold mails from
        // earlier tests.
        int before = StandInServer.mails().size();
        // The loop makes two rounds through the recovery dialog. The first round sends the PIN.
        // The second comes within the five-minute window and is told a mail already went out.
        for (String result : new String[]{"Pin code successfully send", "Pin code was successfully send a minute ago, please check your email"}) {
            // Each round starts with a wrong PIN, so the forgotten-password button is visible to
            // click.
            type(root, "0000");
            root.findViewById(R.id.forgoten_password_button).performClick();
            // The dialog masks the address. Here the four-letter local part keeps its first two
            // letters and the other two become stars.
            assertEquals("jo**@example.com", text(root, R.id.recovery_email_dialog_email2send));
            root.findViewById(R.id.recovery_email_dialog_start_button).performClick();
            assertFalse(root.findViewById(R.id.recovery_email_dialog_confirm_button).isEnabled());
            // Frames are slowed to one second while 21 seconds of looper time pass, so the counter
            // can reach READY in few frames. The delay is then put back to 16 ms for the rest of
            // the test.
            ShadowChoreographer.setFrameDelay(Duration.ofSeconds(1));
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(21));
            ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
            assertEquals("READY", text(root, R.id.recovery_email_dialog_counter_textview));
            root.findViewById(R.id.recovery_email_dialog_confirm_button).performClick();
            // The loop polls up to 200 times, 25 ms apart (about 5 s), while the result text still
            // starts with "Please", giving the send real time to answer.
            for (int i = 0; i < 200 && text(root, R.id.recovery_email_dialog_sent_result).startsWith("Please"); i++) {
                Thread.sleep(25);
                Host.frames(1);
            }
            assertEquals(result, text(root, R.id.recovery_email_dialog_sent_result));
            root.findViewById(R.id.recovery_email_dialog_sent_button).performClick();
            // Closing the sent dialog removes its result view from the hierarchy.
            assertNull(root.findViewById(R.id.recovery_email_dialog_sent_result));
        }
        List<Map<String, String>> mails = StandInServer.mails();
        // Across both rounds only one mail reaches the server, and it holds the stored email and
        // the stored PIN.
        assertEquals(before + 1, mails.size());
        assertEquals("john@example.com", mails.get(before).get("email"));
        assertEquals("1234", mails.get(before).get("pin"));
    }
}
