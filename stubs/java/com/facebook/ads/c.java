/*
 * Stand-in for the Facebook ads SDK error handed to a listener when an ad does not load.
 */
package com.facebook.ads;

public class c {
    public static final int NO_FILL = 1001;

    public final int code;
    public final String message;

    public c(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
