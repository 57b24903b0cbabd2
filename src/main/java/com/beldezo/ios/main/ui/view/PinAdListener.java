/*
 * Ad callbacks for PinView's interstitial ad. Both the load event and the close event are ignored.
 */
package com.beldezo.ios.main.ui.view;

import com.google.android.gms.ads.AdListener;

class PinAdListener extends AdListener {
    final PinView pinView;

    PinAdListener(PinView pinView) {
        this.pinView = pinView;
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdClosed() {

    }
}
