/*
 * Stand-in for the Facebook ads SDK error handed to a listener when an ad does not load.
 */
package com.facebook.ads;

public class AdError {
    public static final int NO_FILL_ERROR_CODE = 1001;

    public AdError(int errorCode, String errorMessage) {
    }
}
