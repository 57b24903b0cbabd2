/*
 * Stand-in for the Facebook SDK logging behaviours: the one the app turns on.
 */
package com.facebook;

public enum LoggingBehavior {
    APP_EVENTS
}
