/*
 * Called by MaterialSlider on touch, only when the value actually changes.
 */
package com.beldezo.ios.main.util;

public interface ValueChangedListener {
	public void onValueChanged(int value);
}
