/*
 * Handles the send button: it validates the email, saves the form and starts a send.
 */
package com.beldezo.ios.feedback;

import android.view.View;
import android.widget.EditText;

import com.hidev.lockscreenios.R;

class SendFeedbackClickListener implements View.OnClickListener {

    final FeedbackActivity activity;

    SendFeedbackClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A new sender is made for every click because an AsyncTask instance can only be executed
        // once.
        activity.sender = new FeedbackSender(activity);
        EditText emailEditText = (EditText) activity.findViewById(R.id.email_edittext);
        EditText messageEditText = (EditText) activity.findViewById(R.id.description_edittext);

        String email = emailEditText.getText().toString();
        String description = messageEditText.getText().toString();

        if (activity.isValidEmail(email)) {
            // The form is saved as unsent before sending, so a failed send leaves it to be
            // restored later; an invalid email, e.g. "abc", saves and sends nothing.
            activity.saveFeedback(activity.getSelectedOptionLabel(), description, email);
            activity.sendingSnackbar.show();
            activity.sender.execute(new String[]{activity.getSelectedOptionLabel(), description, email});
        } else {
            activity.wrongEmailSnackbar.show();
        }
    }

}
