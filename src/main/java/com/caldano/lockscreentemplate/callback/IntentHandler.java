package com.caldano.lockscreentemplate.callback;

import android.app.PendingIntent;
import android.content.Intent;

/**
 * Implemented by the overlay service: keeps what to start after unlock and tears the overlay down.
 */
public interface IntentHandler {
    void setIntent(Intent intent);

    void setPendingIntent(PendingIntent pendingIntent);

    void handleIntentAction();

    void onWakeRequested();

    void lock();
}
