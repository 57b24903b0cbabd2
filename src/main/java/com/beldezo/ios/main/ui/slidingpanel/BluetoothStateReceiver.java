/*
 * Forwards the Bluetooth state extra of each intent it receives to the layout's icon setter.
 */
package com.beldezo.ios.main.ui.slidingpanel;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Keeps the Bluetooth button in step with the adapter's state.
 */
class BluetoothStateReceiver extends BroadcastReceiver {
    final SlidingLayout layout;

    BluetoothStateReceiver(SlidingLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent without the state extra yields BluetoothAdapter.ERROR, so setBluetoothIcon
        // must cope with that value as well as the normal states.
        layout.setBluetoothIcon(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR));
    }
}
