/*
 * Feedback form contents plus a sent flag, persisted as JSON through FeedbackPreferences.
 */
package com.beldezo.ios.feedback;

import android.content.Context;

public class FeedbackRecord {

    private String option;
    private String description;
    private String email;
    private boolean sent;

    public FeedbackRecord(String option, String description, String email, boolean sent) {
        this.option = option;
        this.description = description;
        this.email = email;
        this.sent = sent;
    }

    public static FeedbackRecord load(Context context) {
        return FeedbackPreferences.loadFeedback(context);
    }

    /**
     * Reloads the stored record, sets its flag and saves it back, so the record on disk changes
     * rather than any in-memory copy. It expects a record to have been saved first, as
     * SendFeedbackClickListener does before sending.
     */
    public static void markAsSent(Context context) {
        FeedbackRecord record = FeedbackPreferences.loadFeedback(context);
        record.setSent(true);
        FeedbackPreferences.saveFeedback(context, record);
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }

    public boolean isSent() {
        return sent;
    }

    public String getOption() {
        return option;
    }

    public String getDescription() {
        return description;
    }

    public String getEmail() {
        return email;
    }
}
