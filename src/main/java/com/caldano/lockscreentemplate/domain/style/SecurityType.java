/*
 * Whether the lock asks for a PIN; saved by constant name.
 */
package com.caldano.lockscreentemplate.domain.style;

public enum SecurityType {
    PIN, UNDEFINED
}
