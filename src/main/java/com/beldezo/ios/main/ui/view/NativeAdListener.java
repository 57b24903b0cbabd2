/*
 * Reacts to events from the native express ad that RootLayout loads; opening and loading change
 * state, and the other callbacks log the event.
 */
package com.beldezo.ios.main.ui.view;

import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.caldano.lockscreentemplate.util.AppPrefs;

class NativeAdListener extends AdListener {
    final RootLayout owner;

    NativeAdListener(RootLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onAdClosed() {
        Log.e("Native ad", "onAdClosed");
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        // Opening the ad starts the unlock flow, which shows either the password page or hands off
        // to the intent handler.
        owner.requestUnlock();
        Log.e("Native ad", "onAdOpened");
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        // Resets the persisted unlock counter, so seven more attaches must pass before RootLayout
        // loads another ad, and hides the notification list.
        AppPrefs.putInt(owner.getContext(), "notification_rate", 0);
        owner.notificationRecycler.setVisibility(View.GONE);
        Log.e("Native ad", "onAdLoaded");
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        Log.e("Native ad", "onAdFailedToLoad " + Integer.toString(errorCode));
    }

    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();
        Log.e("Native ad", "onAdLeftApplication");
    }
}
