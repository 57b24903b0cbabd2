/*
 * Supplies battery icons to the template and, as a side effect, updates the owner's percentage
 * text on each call.
 */
package com.beldezo.ios.main.ui.view;

import com.caldano.lockscreentemplate.callback.BatteryIconProvider;
import com.beldezo.ios.main.util.IconResolver;

class BatteryIconCallback implements BatteryIconProvider {
    final RootLayout owner;

    BatteryIconCallback(RootLayout owner) {
        this.owner = owner;
    }

    @Override
    public Integer getBatteryIcon(float batteryLevel, boolean charging) {
        // Expects a level from 0 to 1; truncation turns 0.456 into 45.
        int batteryLevelInt = (int) (batteryLevel * 100);
        owner.batteryText.setText(batteryLevelInt + "%");

        return IconResolver.getBatteryIconRes(batteryLevel, charging);
    }
}
