/*
 * Robolectric tests for the feedback form and the rate screen. fill picks a radio option, types a
 * description and an email, and taps the send button. await polls in real time until a condition
 * holds, and shows searches the window's views for visible text such as a snackbar message. The
 * stored feedback is read back with FeedbackRecord.load, posts and forced failures go through
 * StandInServer, and the rate tests follow the intents started from settings and from the rate
 * screen.
 */
package com.beldezo.ios.feedback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.beldezo.ios.main.ui.settings.PreferenceKeys;
import com.beldezo.ios.main.ui.settings.RateActivity;
import com.beldezo.ios.main.ui.settings.SettingsActivity;
import com.caldano.lockscreentemplate.util.AppPrefs;
import com.hidev.lockscreenios.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.host.Host;
import stubs.server.StandInServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    private static Activity open(Class<? extends Activity> cls) {
        return Host.start(new Intent(Host.app(), cls));
    }

    /**
     * option is the child index in the radio group, so 0 is the first choice. The tap on the fab
     * sends the form.
     */
    private static void fill(Activity a, int option, String description, String email) {
        ((RadioButton) ((RadioGroup) a.findViewById(R.id.feedback_fragment_radio_group)).getChildAt(option)).setChecked(true);
        ((EditText) a.findViewById(R.id.description_edittext)).setText(description);
        ((EditText) a.findViewById(R.id.email_edittext)).setText(email);
        a.findViewById(R.id.fab).performClick();
        Host.frames(20);
    }

    /**
     * The loop makes up to 500 tries 20 ms apart, about ten seconds, with one frame each time. The
     * final assert fails the test if the condition never held.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            Host.frames(1);
        }
        assertTrue(done.getAsBoolean());
    }

    private static boolean shows(View v, String text) {
        // A TextView with matching text counts only if isShown is true, meaning it and all its
        // ancestors are visible. Groups are searched depth first, and the first shown match ends
        // the search.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v.isShown();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    @Test
    public void wrongEmailShowsSnackbarAndSendsNothing() {
        StandInServer.start();
        int posts = StandInServer.feedbackPosts().size();
        Activity a = open(FeedbackActivity.class);
        fill(a, 0, "text", "not-an-email");
        assertTrue(shows(a.getWindow().getDecorView(), "Wrong email"));
        // A bad email stores no record. The server's post count is compared with the count taken
        // before, which shows nothing was posted.
        assertNull(FeedbackRecord.load(a));
        assertEquals(posts, StandInServer.feedbackPosts().size());
    }

    @Test
    public void validFeedbackIsPostedMarkedSentAndReturnsToSettings() throws Exception {
        StandInServer.start();
        Activity a = open(FeedbackActivity.class);
        fill(a, 1, "Clock is late", "user@example.com");
        // The send completes in real time, so the test polls until the stored record is marked
        // sent.
        await(() -> FeedbackRecord.load(a).isSent());
        Map<String, String> post = StandInServer.feedbackPosts().get(StandInServer.feedbackPosts().size() - 1);
        // The post's form fields carry the chosen option as "index: 1", then the description and
        // the email.
        assertEquals("index: 1", post.get("entry.1032188428"));
        assertEquals("Clock is late", post.get("entry.1810005637"));
        assertEquals("user@example.com", post.get("entry.362780299"));
        Host.frames(20);
        assertTrue(shows(a.getWindow().getDecorView(), "Message send"));
        // Idling 800 ms of looper time lets the delayed return to settings run after the message
        // has shown.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(800));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        // The return to settings uses NEW_TASK together with CLEAR_TASK, so settings starts in a
        // fresh task and the feedback screen finishes.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertTrue(a.isFinishing());
    }

    /**
     * Shared by both failure tests: it fills and sends the form, waits for the latest dialog,
     * checks that it is the sending-error dialog, and checks the record is still unsent.
     */
    private static MaterialDialog sendFails(Activity a) throws InterruptedException {
        fill(a, 1, "Battery icon", "me@example.org");
        await(() -> ShadowDialog.getLatestDialog() != null);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Sending error", dialog.getTitleView().getText().toString());
        assertFalse(FeedbackRecord.load(a).isSent());
        return dialog;
    }

    @Test
    public void formErrorStatusIsAFailedSend() throws Exception {
        StandInServer.start();
        // A 500 reply on the form path must count as a failed send, just as an unreachable server
        // does. The finally block undoes the failure so later tests are not affected.
        StandInServer.fail("/forms/d/FEEDBACK_FORM_ID/formResponse", 500);
        try {
            sendFails(open(FeedbackActivity.class));
        } finally {
            StandInServer.fail("/forms/d/FEEDBACK_FORM_ID/formResponse", 0);
        }
    }

    @Test
    public void failedSendShowsErrorDialogAndFeedbackComesBack() throws Exception {
        // With the server stopped, the send cannot connect.
        StandInServer.stop();
        Activity a = open(FeedbackActivity.class);
        MaterialDialog dialog = sendFails(a);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Host.frames(1);
        assertFalse(dialog.isShowing());
        // Dismissing the error dialog keeps the record unsent and the screen open. A new feedback
        // screen is then filled from the saved record with the same text, email and option.
        assertFalse(FeedbackRecord.load(a).isSent());
        assertFalse(a.isFinishing());
        Activity again = open(FeedbackActivity.class);
        assertEquals("Battery icon", ((EditText) again.findViewById(R.id.description_edittext)).getText().toString());
        assertEquals("me@example.org", ((EditText) again.findViewById(R.id.email_edittext)).getText().toString());
        RadioGroup group = again.findViewById(R.id.feedback_fragment_radio_group);
        assertEquals(group.getChildAt(1).getId(), group.getCheckedRadioButtonId());
    }

    /**
     * Presses back on settings and returns the activity that settings started on its way out, or
     * null when it started none.
     */
    private static Intent back(Activity settings) {
        settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(settings.isFinishing());
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void rateOpensStoreAndStopsSettingsBackToRate() {
        AppPrefs.setFirstRun(Host.app(), false);
        // With the rate preference unset, leaving settings opens the rate screen.
        Intent toRate = back(open(SettingsActivity.class));
        assertEquals(RateActivity.class.getName(), toRate.getComponent().getClassName());
        Activity rate = Host.start(toRate);
        rate.findViewById(R.id.activity_rate_rate_button).performClick();
        Intent store = shadowOf(rate).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Rating opens the store page for this package, stores RATED and closes the screen. After
        // that, leaving settings starts nothing.
        assertEquals("market://details?id=" + rate.getPackageName(), store.getDataString());
        assertTrue(AppPrefs.getBoolean(rate, PreferenceKeys.RATED, false));
        assertTrue(rate.isFinishing());
        assertNull(back(open(SettingsActivity.class)));
    }

    @Test
    public void rateFeedbackOpensFeedbackAndLaterJustCloses() {
        Activity rate = open(RateActivity.class);
        rate.findViewById(R.id.activity_rate_feedback_button).performClick();
        // The feedback button starts the feedback screen and keeps the rate screen open. The later
        // button only closes the screen, starting nothing and leaving RATED false.
        assertEquals(FeedbackActivity.class.getName(), shadowOf(rate).getNextStartedActivity().getComponent().getClassName());
        assertFalse(rate.isFinishing());
        rate.findViewById(R.id.activity_rate_later).performClick();
        assertTrue(rate.isFinishing());
        assertNull(shadowOf(rate).getNextStartedActivity());
        assertFalse(AppPrefs.getBoolean(rate, PreferenceKeys.RATED, false));
    }
}
