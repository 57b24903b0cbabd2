package com.caldano.lockscreentemplate.callback;

/**
 * Battery icon for a charge fraction and charging state.
 */
public interface BatteryIconProvider {
    Integer getBatteryIcon(float batteryLevel, boolean charging);
}
