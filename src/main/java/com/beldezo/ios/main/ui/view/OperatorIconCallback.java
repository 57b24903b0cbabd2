/*
 * Maps the signal level in a LevelOperatorKey to an icon resource through IconResolver. Only the
 * key's level field is read, and the owner is not touched.
 */
package com.beldezo.ios.main.ui.view;

import com.caldano.lockscreentemplate.callback.OperatorIconProvider;
import com.caldano.lockscreentemplate.domain.network.LevelOperatorKey;
import com.beldezo.ios.main.util.IconResolver;

class OperatorIconCallback implements OperatorIconProvider {
    final RootLayout owner;

    OperatorIconCallback(RootLayout owner) {
        this.owner = owner;
    }

    @Override
    public Integer getOperatorIcon(LevelOperatorKey levelOperatorKey) {
        return IconResolver.getSignalIconRes(levelOperatorKey.level);
    }
}
