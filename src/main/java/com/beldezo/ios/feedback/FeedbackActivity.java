/*
 * Screen where the user picks a feedback category, writes a message and an email, and sends it
 * with the floating button. On creation it refills the form from a saved record that was never
 * sent. Before each send the form is stored as an unsent FeedbackRecord. FeedbackSender then posts
 * it and reports back through the FeedbackListener methods. A success marks the record sent and
 * moves on to settings, and a failure shows a dialog.
 */
package com.beldezo.ios.feedback;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hidev.lockscreenios.R;

public class FeedbackActivity extends AppCompatActivity implements FeedbackListener {

    /**
     * Handler created with the activity, used to delay the move to settings after a successful
     * send.
     */
    Handler handler = new Handler();
    FeedbackSender sender;
    boolean sending = false;
    Snackbar wrongEmailSnackbar;
    Snackbar sendingSnackbar;
    private Snackbar messageSentSnackbar;
    private Snackbar sendErrorSnackbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        Toolbar toolbar = (Toolbar) findViewById(R.id.feedback_toolbar);
        setSupportActionBar(toolbar);

        createSnackbars();
        sender = new FeedbackSender(this);
        setupSendButton();
        loadSavedFeedback();
    }

    private void loadSavedFeedback() {
        FeedbackRecord record = FeedbackRecord.load(this);
        // A null record means nothing was saved, and a sent record is skipped so a delivered
        // message is not put back into the form.
        boolean hasUnsentFeedback = record != null && !record.isSent();
        if(hasUnsentFeedback) {
            ((EditText)findViewById(R.id.email_edittext)).setText(record.getEmail());
            ((EditText)findViewById(R.id.description_edittext)).setText(record.getDescription());

            // Labels come from getSelectedOptionLabel: "index: 0" selects the first radio button,
            // and any other label, e.g. "index: 1", selects the second.
            int selectedIndex = record.getOption().equals("index: 0") ? 0 : 1;
            RadioButton radioButton = (RadioButton)((RadioGroup) findViewById(R.id.feedback_fragment_radio_group)).getChildAt(selectedIndex);
            radioButton.setChecked(true);
        }
    }

    private void createSnackbars() {
        messageSentSnackbar = Snackbar.make(findViewById(R.id.feedback_toolbar), "Message send", Snackbar.LENGTH_SHORT);
        sendingSnackbar = Snackbar.make(findViewById(R.id.feedback_toolbar), "Sending...", Snackbar.LENGTH_LONG);
        wrongEmailSnackbar = Snackbar.make(findViewById(R.id.feedback_toolbar), "Wrong email", Snackbar.LENGTH_SHORT);
        sendErrorSnackbar = Snackbar.make(findViewById(R.id.feedback_toolbar), "Sending error", Snackbar.LENGTH_SHORT);
    }

    private void showSendErrorDialog() {
        new MaterialDialog.Builder(this)
                .title("Sending error")
                .content("Please try send it again later. Message was Saved")
                .autoDismiss(true)
                .positiveText("OK")
                .onPositive(new DismissDialogListener(this))
                .show();
    }

    private void setupSendButton() {
        FloatingActionButton sendButton = (FloatingActionButton) findViewById(R.id.fab);
        sendButton.setOnClickListener(new SendFeedbackClickListener(this));
    }

    public void saveFeedback(String option, String description, String email) {
        FeedbackRecord record = new FeedbackRecord(option, description, email, false);
        FeedbackPreferences.saveFeedback(getApplicationContext(), record);
    }

    public String getSelectedOptionLabel() {
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.feedback_fragment_radio_group);
        int selectedId = radioGroup.getCheckedRadioButtonId();
        // The label is the checked button's position in the group, e.g. "index: 1" for the second
        // button; loadSavedFeedback parses this same format.
        int selectedIndex = radioGroup.indexOfChild(findViewById(selectedId));
        return "index: " + selectedIndex;
    }

    boolean isValidEmail(CharSequence target) {
        return (Patterns.EMAIL_ADDRESS.matcher(target).matches());
    }

    @Override
    public void onSendResult(boolean success) {
        sending = false;
        // The sending snackbar is LENGTH_LONG and may still be visible when the result arrives, so
        // it is hidden before the outcome is shown.
        if(sendingSnackbar.isShown()) {
            sendingSnackbar.dismiss();
        }
        createSnackbars();
        if(success) {
            messageSentSnackbar.show();
            // The stored record is flipped to sent so loadSavedFeedback will not refill the form
            // next time; on failure it stays unsent and is restored on the next visit.
            FeedbackRecord.markAsSent(getApplicationContext());
            // The 800 ms delay leaves the sent message on screen briefly before
            // NavigateToSettingsRunnable switches to settings.
            handler.postDelayed(new NavigateToSettingsRunnable(this), 800);
        } else {
            showSendErrorDialog();
        }
    }

    @Override
    public void onSendStarted() {
        sending = true;
    }

}
