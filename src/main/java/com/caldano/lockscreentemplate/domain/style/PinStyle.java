/*
 * Keypad look for PIN entry; Gson saves it by constant name.
 */
package com.caldano.lockscreentemplate.domain.style;

public enum PinStyle {
    IOS_STYLE, LOLLIPOP_STYLE
}
