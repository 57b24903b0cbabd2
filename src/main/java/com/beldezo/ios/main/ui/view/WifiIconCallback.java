/*
 * Answers the template's Wi-Fi icon requests by passing the level straight to IconResolver and
 * returning the resource id it gives.
 */
package com.beldezo.ios.main.ui.view;

import com.caldano.lockscreentemplate.callback.WifiIconProvider;
import com.beldezo.ios.main.util.IconResolver;

class WifiIconCallback implements WifiIconProvider {
    final RootLayout owner;

    WifiIconCallback(RootLayout owner) {
        this.owner = owner;
    }

    @Override
    public Integer getWifiIcon(int level) {
        return IconResolver.getWifiIconRes(level);
    }
}
