/*
 * Click handler that turns the torch on or off, using the static SlidingLayout.camera as the
 * state: null means off. A click while it is null opens the camera in torch mode; otherwise the
 * layout releases it. The flashlight button's state is set to match.
 */
package com.beldezo.ios.main.ui.slidingpanel;

import android.hardware.Camera;
import android.view.View;

class FlashlightListener implements View.OnClickListener {
    final SlidingLayout slidingLayout;

    FlashlightListener(SlidingLayout slidingLayout) {
        this.slidingLayout = slidingLayout;
    }

    @Override
    public void onClick(View v) {
        if (SlidingLayout.camera == null) {
            try {
                // The camera is stored in the static field before it is configured, so the next
                // click sees it as on.
                SlidingLayout.camera = Camera.open();
                Camera.Parameters p = SlidingLayout.camera.getParameters();

                p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                SlidingLayout.camera.setParameters(p);
                SlidingLayout.camera.startPreview();

                this.slidingLayout.flashlightButton.setButtonState(ButtonState.ENABLED);
            } catch (Exception e) {
                e.printStackTrace();
                // No torch after all: the camera is let go, so the next click tries again.
                this.slidingLayout.releaseCamera();
            }
        } else {
            this.slidingLayout.releaseCamera();

            this.slidingLayout.flashlightButton.setButtonState(ButtonState.DISABLED);
        }
    }
}
