/*
 * Callbacks for panel motion: slide fraction, raw offset with that fraction, and state changes.
 */
package com.beldezo.ios.main.ui.slidingpanel;

public interface PanelSlideListener {
    void onPanelSlide(float slideOffset);

    void onPanelSlideOffset(int offset, float slideOffset);

    void onPanelStateChanged(PanelState state);
}
