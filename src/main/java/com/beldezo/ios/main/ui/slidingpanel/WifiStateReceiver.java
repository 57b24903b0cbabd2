/*
 * Receives the Wi-Fi broadcasts that SlidingLayout registers it for and updates the Wi-Fi button
 * from the EXTRA_WIFI_STATE extra.
 */
package com.beldezo.ios.main.ui.slidingpanel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Listener for wifi intents
 **/
class WifiStateReceiver extends BroadcastReceiver {
    final SlidingLayout layout;

    WifiStateReceiver(SlidingLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Broadcasts without this extra, such as network state changes, yield WIFI_STATE_UNKNOWN,
        // which setWifiIcon ignores.
        int extraWifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
                WifiManager.WIFI_STATE_UNKNOWN);

        // Errors while reading connection info are printed and swallowed, so the icon update below
        // still runs.
        try {
            int numberOfLevels = 4;
            WifiInfo wifiInfo = layout.wifiManager.getConnectionInfo();
            int rssi = wifiInfo.getRssi();
            int level = WifiManager.calculateSignalLevel(rssi, numberOfLevels);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        layout.setWifiIcon(extraWifiState);
    }
}
