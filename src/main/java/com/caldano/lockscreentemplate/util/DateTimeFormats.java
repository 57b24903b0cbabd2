/*
 * Formats the current time as text on each call, building a new SimpleDateFormat each time so that
 * no formatter is shared between threads.
 */
package com.caldano.lockscreentemplate.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Clock texts for the lock screen, from the current time.
 */
public class DateTimeFormats {

    public static String getTime() {
        return format("H:mm");
    }

    public static TimeInfo getTimeInfo() {
        // Gives 12-hour digits in the default locale, with the AM/PM marker fixed to US so it
        // reads AM or PM in every language.
        return new TimeInfo(format("h:mm"), new SimpleDateFormat("a", Locale.US).format(new Date()));
    }

    public static String getDate() {
        return format("EEEE, MMMM d");
    }

    private static String format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }
}
