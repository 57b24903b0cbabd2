/*
 * Stand-in for the Facebook ads SDK interstitial listener: the ad listener's callbacks and the two
 * display callbacks, as SettingsActivity implements them.
 */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
