/*
 * Maps Wi-Fi state and signal strength broadcasts to a signal level for the overlay's Wi-Fi icon.
 */
package com.caldano.lockscreentemplate.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.util.Log;

class WifiSignalReceiver extends BroadcastReceiver {
    final OverlayService service;

    WifiSignalReceiver(OverlayService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int numberOfLevels = 5;
        // calculateSignalLevel returns 0 to 4 for five levels, so the view receives 5 only when
        // Wi-Fi is not enabled.
        int level = numberOfLevels;
        if (service.wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
            int rssi = service.wifiManager.getConnectionInfo().getRssi();
            level = WifiManager.calculateSignalLevel(rssi, numberOfLevels);
        }
        Log.e("wifichanged", "level: " + level);
        service.overlayView.updateWifiIcon(level);

    }
}
