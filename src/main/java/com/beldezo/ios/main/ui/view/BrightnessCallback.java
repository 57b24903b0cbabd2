package com.beldezo.ios.main.ui.view;

import com.caldano.lockscreentemplate.callback.DarkenIconProvider;
import com.beldezo.ios.main.util.IconResolver;

class BrightnessCallback implements DarkenIconProvider {
    final RootLayout owner;

    BrightnessCallback(RootLayout owner) {
        this.owner = owner;
    }

    @Override
    public Integer getBatteryIcon(float batteryLevel, boolean wifiState) {
        int batteryLevelInt = (int) (batteryLevel * 100);
        owner.batteryText.setText(batteryLevelInt + "%");

        return IconResolver.getBatteryIconRes(batteryLevel, wifiState);
    }
}
