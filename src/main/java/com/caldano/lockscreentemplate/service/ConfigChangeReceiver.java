/*
 * Receives config-change broadcasts carrying the cell level and operator name, and pushes them to
 * the overlay only when they differ from the last values stored on the service.
 */
package com.caldano.lockscreentemplate.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.caldano.lockscreentemplate.domain.network.LevelOperatorKey;

class ConfigChangeReceiver extends BroadcastReceiver {
    final OverlayService service;

    ConfigChangeReceiver(OverlayService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            // A missing level extra defaults to 2; a missing operator name stays null.
            LevelOperatorKey key = new LevelOperatorKey(intent.getIntExtra(LockScreenService.EXTRA_CELL_LEVEL, 2), intent.getStringExtra(LockScreenService.EXTRA_OPERATOR_NAME));
            if (!key.equals(service.currentState)) {
                service.currentState = key;
                service.overlayView.updateOperator(key);
            }
        }
    }
}
