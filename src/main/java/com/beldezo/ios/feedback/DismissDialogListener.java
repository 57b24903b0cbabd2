/*
 * Positive-button callback for the send-error dialog in FeedbackActivity; a click only dismisses
 * the dialog and never touches the activity.
 */
package com.beldezo.ios.feedback;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class DismissDialogListener implements MaterialDialog.SingleButtonCallback {

    final FeedbackActivity activity;

    DismissDialogListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
    }

}
