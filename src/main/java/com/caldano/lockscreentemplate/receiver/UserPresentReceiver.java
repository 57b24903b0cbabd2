/*
 * Reacts to a broadcast by checking the lock-enabled preference: when it is on, the stored
 * screen-off flag is cleared and the shared LockScreenManager is asked to unlock; otherwise only
 * an error is logged.
 */
package com.caldano.lockscreentemplate.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.caldano.lockscreentemplate.util.AppPrefs;
import com.caldano.lockscreentemplate.util.LockScreenManager;

public class UserPresentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!AppPrefs.isLockEnabled(context)) {
            Log.e("UserPresentReceiver", "not working");
        } else {
            AppPrefs.setScreenOff(context, false);
            LockScreenManager.getInstance().unlock(context);
        }
    }
}
