package com.caldano.lockscreentemplate.callback;

/**
 * Wi-Fi icon for a signal level.
 */
public interface WifiIconProvider {
    Integer getWifiIcon(int level);
}
