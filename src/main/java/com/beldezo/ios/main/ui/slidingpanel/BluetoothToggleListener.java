/*
 * Click handler that toggles Bluetooth through the SlidingLayout's shared BluetoothAdapter. It
 * disables the adapter when it is enabled and enables it otherwise.
 */
package com.beldezo.ios.main.ui.slidingpanel;

import android.view.View;

class BluetoothToggleListener implements View.OnClickListener {
    final SlidingLayout slidingLayout;

    BluetoothToggleListener(SlidingLayout slidingLayout) {
        this.slidingLayout = slidingLayout;
    }

    @Override
    public void onClick(View v) {
        if (this.slidingLayout.bluetoothAdapter.isEnabled()) {
            this.slidingLayout.bluetoothAdapter.disable();
        } else {
            this.slidingLayout.bluetoothAdapter.enable();
        }
    }
}
