/*
 * Runnable posted from OverlayService.onCreate that decides whether the overlay may start. On
 * devices that need overlay permission and lack it, it opens the NoDrawOverlayPermission screen
 * and stops the service; otherwise it calls startOverlay.
 */
package com.caldano.lockscreentemplate.service;

import android.content.Intent;

import com.caldano.lockscreentemplate.activity.NoDrawOverlayPermission;
import com.caldano.lockscreentemplate.util.DeviceCompat;

class OverlayStarter implements Runnable {
    final OverlayService service;

    OverlayStarter(OverlayService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (DeviceCompat.needsOverlayPermission()) {
            if (!service.canDrawOverlays()) {
                Intent intent = new Intent(service, NoDrawOverlayPermission.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                service.startActivity(intent);
                service.stopOverlay();
            } else service.startOverlay();
        } else service.startOverlay();

    }
}
