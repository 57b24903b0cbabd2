package com.caldano.lockscreentemplate.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Keeps the overlay's clock and battery current: battery and power broadcasts update the battery,
 * time broadcasts refresh the clock.
 */
class TimeReceiver extends BroadcastReceiver {
    final OverlayService service;

    TimeReceiver(OverlayService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_BATTERY_CHANGED.equals(action) || Intent.ACTION_POWER_CONNECTED.equals(action)
                || Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
            service.updateBattery(intent);
        } else {
            service.overlayView.refreshTime();
            service.overlayView.refreshDate();
        }
    }
}
