package com.beldezo.ios.main.ui.view;

/**
 * Builds the sliding panel once the view is attached.
 */
class CenterSetupRunnable implements Runnable {
    final CenterView centerView;

    CenterSetupRunnable(CenterView centerView) {
        this.centerView = centerView;
    }

    public void run() {
        try {
            // Image decoding may exceed memory; the error is caught so the lock screen still
            // shows.
            centerView.setupSlidingLayout();
        } catch (OutOfMemoryError oome) {
            // the panel is left unset when its image does not fit in memory
        }
    }
}
