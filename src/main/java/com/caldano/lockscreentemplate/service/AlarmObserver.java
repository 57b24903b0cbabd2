/*
 * Content observer that stops the overlay, with vibration, whenever the observed system setting
 * changes; OverlayService registers it for the next-alarm setting and removes it on destroy.
 */
package com.caldano.lockscreentemplate.service;

import android.database.ContentObserver;
import android.os.Handler;

class AlarmObserver extends ContentObserver {
    final OverlayService service;

    public AlarmObserver(OverlayService service, Handler handler) {
        super(handler);
        this.service = service;
    }

    @Override
    public boolean deliverSelfNotifications() {
        return false;
    }

    @Override
    public void onChange(boolean selfChange) {
        service.stopAndVibrate();
        super.onChange(selfChange);
    }
}
