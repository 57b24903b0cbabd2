/*
 * Stand-in for the Facebook ads SDK interstitial ad: it never fills, so loadAd() reports a no-fill
 * error to the listener on the main looper and show() shows nothing.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onError(this, new AdError(AdError.NO_FILL_ERROR_CODE, "No fill for " + placementId)));
    }

    public boolean show() {
        // Nothing was loaded, so there is nothing to show.
        return false;
    }
}
