package com.beldezo.ios.main.ui.view;

import com.caldano.lockscreentemplate.callback.SignalIconProvider;
import com.beldezo.ios.main.util.IconResolver;

class SignalCallback implements SignalIconProvider {
    final RootLayout owner;

    SignalCallback(RootLayout owner) {
        this.owner = owner;
    }

    @Override
    public Integer getSignalIcon(int level) {
        return IconResolver.getWifiIconRes(level);
    }
}
