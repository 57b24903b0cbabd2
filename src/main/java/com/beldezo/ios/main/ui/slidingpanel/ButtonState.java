/*
 * States a toggle button can show, including pressed and in-between states.
 */
package com.beldezo.ios.main.ui.slidingpanel;

public enum ButtonState {
    ENABLED, DISABLED, TOUCH, ENABLING, DISABLING
}
