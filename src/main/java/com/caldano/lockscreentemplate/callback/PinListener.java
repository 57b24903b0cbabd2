/*
 * Single callback for an entered PIN that was rejected.
 */
package com.caldano.lockscreentemplate.callback;

public interface PinListener {
    void onWrongPin();
}
