/*
 * For every broadcast it receives, restarts the lock screen, but only if the user has it enabled
 * in preferences.
 */
package com.beldezo.ios.main.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.caldano.lockscreentemplate.util.AppPrefs;
import com.caldano.lockscreentemplate.util.LockScreenManager;

public class AppUpdateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("APP UPDATE", "update");
        if (AppPrefs.isLockEnabled(context)) {
            Log.e("APP UPDATE", "update 2");
            // The application context is passed because it stays valid after this onReceive call
            // has returned.
            LockScreenManager.getInstance().startLockScreen(context.getApplicationContext());

        }
    }

}
