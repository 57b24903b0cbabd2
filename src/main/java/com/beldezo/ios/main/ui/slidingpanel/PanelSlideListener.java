/*
 * Callbacks for panel motion: slide fraction, raw offset with its range, and state changes.
 */
package com.beldezo.ios.main.ui.slidingpanel;

public interface PanelSlideListener {
    void onPanelSlide(float slideOffset);

    void onPanelSlideOffset(int offset, float slideRange);

    void onPanelStateChanged(PanelState state);
}
