/*
 * Click handler that flips Wi-Fi. It reads the enabled flag from the SlidingLayout's WifiManager
 * and requests the opposite state.
 */
package com.beldezo.ios.main.ui.slidingpanel;

import android.util.Log;
import android.view.View;

class WifiToggleListener implements View.OnClickListener {
    final SlidingLayout slidingLayout;

    WifiToggleListener(SlidingLayout slidingLayout) {
        this.slidingLayout = slidingLayout;
    }

    @Override
    public void onClick(View v) {
        Log.e("TOUCH", "ON CLICK");
        // The state is read fresh on every click, so no local copy can go stale.
        boolean providedState = this.slidingLayout.wifiManager.isWifiEnabled();
        this.slidingLayout.wifiManager.setWifiEnabled(!providedState);
    }
}
