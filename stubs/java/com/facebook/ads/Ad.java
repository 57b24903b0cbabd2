/*
 * Stand-in for the Facebook ads SDK ad type handed to ad listeners.
 */
package com.facebook.ads;

public interface Ad {
}
