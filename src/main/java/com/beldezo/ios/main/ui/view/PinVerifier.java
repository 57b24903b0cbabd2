package com.beldezo.ios.main.ui.view;

import java.lang.ref.WeakReference;

// Posted to the view's handler; passes the entered pin to the listener and clears the dots
class PinVerifier extends Thread {

    private String pin;
    private WeakReference<PinView> pinView;
    /**
     * The pin given here is replaced through setPin before each post.
     */
    public PinVerifier(String pin, WeakReference<PinView> pinView) {
        this.pin = pin;
        this.pinView = pinView;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    @Override
    public void run() {
        // Does nothing if the view has already been collected.
        PinView view = pinView.get();
        if(view != null) {
            view.passwordListener.onPinEntered(view, this.pin);
            // The dots are cleared after the listener has seen the pin.
            view.clearPin();
        }
    }
}
