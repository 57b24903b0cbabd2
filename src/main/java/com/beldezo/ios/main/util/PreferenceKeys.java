/*
 * Builds the preference keys for the tutorial notification and its reminder counter. Each key is
 * AppPrefs' class name, then ".preferences_key", then the key's own suffix, with no separator.
 */
package com.beldezo.ios.main.util;

import com.caldano.lockscreentemplate.util.AppPrefs;

public class PreferenceKeys {

    private static final String PREFERENCES_PREFIX = AppPrefs.class.getName() + ".preferences_key";

    public static final String TUTORIAL_NOTIFICATION_OPEN_KEY = PREFERENCES_PREFIX + "tutorial_notification_open";
    public static final String TUTORIAL_NOTIFICATION_DELETE_KEY = PREFERENCES_PREFIX + "tutorial_notification_delete";
    public static final String NOTIFICATION_REMIND_COUNTER_KEY = PREFERENCES_PREFIX + "notification_remind_counter";
}
