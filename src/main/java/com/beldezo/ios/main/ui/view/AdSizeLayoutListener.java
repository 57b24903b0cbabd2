/*
 * Waits for the ad container's first global layout and copies its pixel size into the owning
 * RootLayout. It then asks that layout to build and load the native ad. RootLayout registers this
 * listener only once its unlock counter reaches seven.
 */
package com.beldezo.ios.main.ui.view;

import android.util.Log;
import android.view.ViewTreeObserver;

import com.caldano.lockscreentemplate.util.DeviceCompat;

class AdSizeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final RootLayout owner;

    AdSizeLayoutListener(RootLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        // Unregistered first so that later layout passes on the container cannot load a second ad.
        owner.adContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        // Here we can read width and height of AdView
        owner.adWidth = owner.adContainer.getWidth();
        owner.adHeight = owner.adContainer.getHeight();

        Log.e("adView size", Integer.toString(owner.adWidth) + " " + Integer.toString(owner.adHeight));

        // Load native add
        owner.loadNativeAd();


        if (DeviceCompat.isJellyBeanOrHigher()) {
            owner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            owner.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
