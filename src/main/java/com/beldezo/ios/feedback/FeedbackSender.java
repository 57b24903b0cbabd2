/*
 * Posts one feedback entry as a URL-encoded form to a web form endpoint, off the main thread.
 * onPreExecute tells the listener the send began, and doInBackground builds and posts the body.
 * onPostExecute then passes the true or false outcome back on the main thread.
 */
package com.beldezo.ios.feedback;

import android.content.Context;
import android.os.AsyncTask;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;

public class FeedbackSender extends AsyncTask {

    public static final MediaType FORM_MEDIA_TYPE = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    private WeakReference<Context> contextRef;

    FeedbackListener listener;

    /**
     * The context must also implement FeedbackListener, otherwise this cast throws
     * ClassCastException; FeedbackActivity does implement it.
     */
    public FeedbackSender(Context context) {
        this.listener = (FeedbackListener) context;
        contextRef = new WeakReference<>(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        listener.onSendStarted();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The cast needs execute to be given a String[], as SendFeedbackClickListener does.
        return sendFeedback((String[]) params);
    }

    protected Boolean sendFeedback(String... params) {
        // Expects option, description and email in that order; a shorter array throws
        // ArrayIndexOutOfBoundsException.
        String selectedOption = params[0];
        String description = params[1];
        String email = params[2];

        String postBodyString = "";
        // Success starts true and any failure below clears it, e.g. an IOException from the call
        // or a 404 status makes the method return false.
        boolean success = true;

        try {
            postBodyString = "entry.1032188428=" + URLEncoder.encode(selectedOption, "UTF-8")
                    + "&entry.1810005637=" + URLEncoder.encode(description, "UTF-8")
                    + "&entry.362780299=" + URLEncoder.encode(email, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            success = false;
        }

        try {
            OkHttpClient httpClient = new OkHttpClient();
            RequestBody body = RequestBody.create(FORM_MEDIA_TYPE, postBodyString);
            Request request = new Request.Builder()
                    .url("https://docs.google.com/forms/d/FEEDBACK_FORM_ID/formResponse")
                    .post(body)
                    .build();

            Response response = httpClient.newCall(request).execute();
            // Closing the body releases the connection; only the status code is used.
            response.body().close();
            // An error status from the form is a failed send, so the feedback stays unsent.
            if (!response.isSuccessful()) {
                success = false;
            }
        } catch (IOException e) {
            success = false;
        }

        return success;
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((Boolean) result);
    }

    protected void deliverResult(Boolean result) {
        listener.onSendResult(result);
    }

}
