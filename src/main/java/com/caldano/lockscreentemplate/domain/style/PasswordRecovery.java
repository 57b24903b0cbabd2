/*
 * Posts the recovery email and PIN as a form to MAIL_URL on a background thread, then reports
 * whether the server answered with a success status. Outside this class, sendForgotenPassword is
 * the way in: it builds the task and runs it once.
 */
package com.caldano.lockscreentemplate.domain.style;

import android.content.Context;
import android.os.AsyncTask;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.io.IOException;

/**
 * Sends the PIN to the recovery email through the app's mail endpoint in the background.
 */
public class PasswordRecovery extends AsyncTask<Void, Void, Boolean> {
    static final String MAIL_URL = "http://promo.example/inzynierka/mail/sendpin.php";
    private final String email;
    private final String pin;
    private final ForgotPasswordListener listener;

    private PasswordRecovery(String email, String pin, ForgotPasswordListener listener) {
        this.email = email;
        this.pin = pin;
        this.listener = listener;
    }

    public static void sendForgotenPassword(Context context, String email, String pin, ForgotPasswordListener listener) {
        new PasswordRecovery(email, pin, listener).execute();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Request request = new Request.Builder().url(MAIL_URL)
                .post(new FormEncodingBuilder().add("email", email).add("pin", pin).build()).build();
        try {
            // isSuccessful means a 2xx status; a network IOException is turned into false, so the
            // listener gets a result instead of an exception.
            return new OkHttpClient().newCall(request).execute().isSuccessful();
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // Runs on the main thread, so the listener may update views.
        listener.onPostExecute(success);
    }
}
