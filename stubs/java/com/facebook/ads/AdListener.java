/*
 * Stand-in for the Facebook ads SDK ad listener: error, loaded and clicked callbacks.
 */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);
}
