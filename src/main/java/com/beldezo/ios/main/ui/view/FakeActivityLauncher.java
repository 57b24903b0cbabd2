/*
 * Runnable posted by RootLayout on layout passes that starts FakeActivity from the host context.
 * NEW_TASK lets a non-activity context start it, and CLEAR_TASK and EXCLUDE_FROM_RECENTS keep it a
 * fresh task hidden from recents.
 */
package com.beldezo.ios.main.ui.view;

import android.content.Intent;

import com.caldano.lockscreentemplate.activity.FakeActivity;

class FakeActivityLauncher implements Runnable {
    final RootLayout owner;

    FakeActivityLauncher(RootLayout owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        final Intent createIntent = new Intent(owner.hostContext,
                FakeActivity.class);
        createIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        createIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        createIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        owner.hostContext.startActivity(createIntent);
    }
}
