package com.beldezo.ios.main.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tells the lock screen when the screen goes off and when the user is back.
 */
class ScreenStateReceiver extends BroadcastReceiver {
    final RootLayout owner;

    ScreenStateReceiver(RootLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            owner.onScreenOff();
        } else {
            owner.onScreenOn();
        }
    }
}
