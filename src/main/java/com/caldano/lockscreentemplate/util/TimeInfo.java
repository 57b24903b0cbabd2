package com.caldano.lockscreentemplate.util;

/**
 * A 12-hour clock reading: the hour text and its AM/PM marker.
 */
public class TimeInfo {
    private final String hour;
    private final String amPm;

    TimeInfo(String hour, String amPm) {
        this.hour = hour;
        this.amPm = amPm;
    }

    public String getHour() {
        return hour;
    }

    public String getAmPm() {
        return amPm;
    }
}
