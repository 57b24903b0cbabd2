/*
 * Stores one FeedbackRecord as Gson JSON under a single key built from AppPrefs' class name, using
 * the string helpers inherited from AppPrefs. Each save replaces the previous record.
 */
package com.beldezo.ios.feedback;

import android.content.Context;

import com.google.gson.Gson;
import com.caldano.lockscreentemplate.util.AppPrefs;

public class FeedbackPreferences extends AppPrefs {

    private final static String keyPrefix = AppPrefs.class.getName() + ".preferences_key";

    private final static String feedbackKey = keyPrefix + ".feedback";

    public static void saveFeedback(Context context, FeedbackRecord feedbackRecord) {
        String stringValue = new Gson().toJson(feedbackRecord, FeedbackRecord.class);
        saveString(context.getApplicationContext(), feedbackKey, stringValue);
    }

    public static FeedbackRecord loadFeedback(Context context) {
        String stringValue = loadString(context.getApplicationContext(), feedbackKey);
        // Callers treat a null result as no saved feedback.
        return new Gson().fromJson(stringValue, FeedbackRecord.class);
    }

}
