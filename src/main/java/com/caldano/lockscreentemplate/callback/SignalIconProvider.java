package com.caldano.lockscreentemplate.callback;

/**
 * Wi-Fi icon for a signal level.
 */
public interface SignalIconProvider {
    Integer getSignalIcon(int level);
}
