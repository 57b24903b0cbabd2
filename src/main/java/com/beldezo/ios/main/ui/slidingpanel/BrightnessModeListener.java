/*
 * Click handler that toggles the system screen brightness mode between automatic and manual
 * through Settings.System. After each write it asks the SlidingLayout to refresh its brightness
 * display. Both writes go to the system settings content resolver of the layout's context.
 */
package com.beldezo.ios.main.ui.slidingpanel;

import android.provider.Settings;
import android.view.View;

class BrightnessModeListener implements View.OnClickListener {
    final SlidingLayout slidingLayout;

    BrightnessModeListener(SlidingLayout slidingLayout) {
        this.slidingLayout = slidingLayout;
    }

    @Override
    public void onClick(View v) {
        // A missing setting is read as automatic, so it counts as not manual and the else branch
        // switches to manual.
        if (android.provider.Settings.System.getInt(this.slidingLayout.getContext()
                .getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE,
                android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)
                == android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
            Settings.System.putInt(this.slidingLayout.getContext().getContentResolver(), android
                    .provider.Settings.System.SCREEN_BRIGHTNESS_MODE, android.provider.Settings
                    .System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
            // The refresh follows the write so the layout reads the new mode.
            this.slidingLayout.refreshBrightness();
        } else {
            Settings.System.putInt(this.slidingLayout.getContext().getContentResolver(),
                    android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE,
                    android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            // Entering manual mode also stores brightness 127, about the middle of the 0–255
            // system scale, so the refresh that follows reads a known level.
            Settings.System.putInt(this.slidingLayout.getContext().getContentResolver(), android
                    .provider.Settings.System.SCREEN_BRIGHTNESS, 127);
            this.slidingLayout.refreshBrightness();
        }
    }
}
