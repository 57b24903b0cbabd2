/*
 * Shows the activity's interstitial ad as soon as it has loaded; closing the ad does nothing.
 */
package com.beldezo.ios.main.ui.settings;

import com.google.android.gms.ads.AdListener;

final class SettingsAdListener extends AdListener {
    final SettingsActivity activity;

    SettingsAdListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {}

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        activity.interstitialAd.show();
    }
}
