package com.caldano.lockscreentemplate.util;

import android.telephony.SignalStrength;

public class ActionConstants {
    /**
     * Sent by PhoneSignalListener with the cell level and operator name; the overlay listens for it.
     */
    public static final String ACTION_SIGNAL_CHANGED = "com.caldano.lockscreentemplate.action.SIGNAL_CHANGED";
    public static final String ACTION_CONFIG_CHANGED = ACTION_SIGNAL_CHANGED;

    /**
     * Level 0 (none) to 4 (great).
     */
    public static int getSignalLevel(SignalStrength signalStrength) {
        return signalStrength.getLevel();
    }
}
