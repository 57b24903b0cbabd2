/*
 * Starts the lock screen for every broadcast it receives, with no check that the lock is enabled,
 * and then asks the lock screen manager to restore its state.
 */
package com.beldezo.ios.main.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.caldano.lockscreentemplate.util.LockScreenManager;

public class BootCompletedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("boot complete", "boot");

        LockScreenManager.getInstance().startLockScreen(context.getApplicationContext());
        // restore is given the receiver's own context, not the application context used by
        // startLockScreen.
        LockScreenManager.getInstance().restore(context);

    }
}
