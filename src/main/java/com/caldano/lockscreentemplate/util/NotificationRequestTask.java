package com.caldano.lockscreentemplate.util;

import android.content.Context;
import android.os.AsyncTask;

/**
 * The request for notifications where the system has no notification listener (before API 18):
 * no notifications can be read there, so there is nothing to post.
 */
public class NotificationRequestTask extends AsyncTask<Void, Void, Void> {

    public NotificationRequestTask(Context context) {
    }

    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }
}
