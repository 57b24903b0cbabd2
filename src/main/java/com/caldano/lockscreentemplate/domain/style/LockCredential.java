/*
 * Holds the PIN, keypad style and security type that AppPrefs stores as JSON. Because the
 * constructor is private, code builds instances through the two factories: createEmpty gives no
 * PIN, iOS style and UNDEFINED, and createForPin sets type PIN.
 */
package com.caldano.lockscreentemplate.domain.style;

/**
 * The lock's PIN with its keypad style; UNDEFINED security means no PIN is asked.
 */
public class LockCredential {
    /**
     * Field names are the JSON keys in the saved preferences, so renaming them leaves earlier
     * saved values unread.
     */
    private String pin;
    private PinStyle pinStyleType;
    private SecurityType securityType;

    private LockCredential(String pin, PinStyle pinStyleType, SecurityType securityType) {
        this.pin = pin;
        this.pinStyleType = pinStyleType;
        this.securityType = securityType;
    }

    public static LockCredential createEmpty() {
        return new LockCredential(null, PinStyle.IOS_STYLE, SecurityType.UNDEFINED);
    }

    public static LockCredential createForPin(String pin, PinStyle pinStyle) {
        return new LockCredential(pin, pinStyle, SecurityType.PIN);
    }

    public String getPin() {
        return pin;
    }

    public PinStyle getPinStyleType() {
        return pinStyleType;
    }

    public void setPinStyleType(PinStyle pinStyleType) {
        this.pinStyleType = pinStyleType;
    }

    public SecurityType getSecurityType() {
        return securityType;
    }

    public void setSecurityType(SecurityType securityType) {
        this.securityType = securityType;
    }
}
