/*
 * Receives an entered PIN with the PinListener to report a wrong one to.
 */
package com.caldano.lockscreentemplate.callback;

public interface PasswordListener {
    void onPinEntered(PinListener source, String pin);
}
