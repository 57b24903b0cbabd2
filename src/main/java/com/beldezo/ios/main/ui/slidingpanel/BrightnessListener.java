/*
 * Passes each value from a ValueChangedListener source straight into the system SCREEN_BRIGHTNESS
 * setting, using the SlidingLayout's context.
 */
package com.beldezo.ios.main.ui.slidingpanel;

import android.provider.Settings;

import com.beldezo.ios.main.util.ValueChangedListener;

class BrightnessListener implements ValueChangedListener {
    final SlidingLayout slidingLayout;


    BrightnessListener(SlidingLayout slidingLayout) {
        this.slidingLayout = slidingLayout;
    }

    @Override
    public void onValueChanged(int value) {
        // The value is written exactly as given, with no range check here.
        Settings.System.putInt(this.slidingLayout.getContext().getContentResolver(), android
                .provider.Settings.System.SCREEN_BRIGHTNESS, value);
    }
}
