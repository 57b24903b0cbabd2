/*
 * Holds shared preference key names. Each key appends its own dotted suffix to one common prefix,
 * which keeps the keys distinct.
 */
package com.beldezo.ios.main.ui.settings;

public class PreferenceKeys {
    /**
     * For example, FONT_COLOR is this prefix followed by ".font_color".
     */
    private static final String PREFS_KEY_PREFIX = "com.beldezo.ios.main.ui.settings.j" + ".preferences_key";

    public static final String FIRST_TIME = PREFS_KEY_PREFIX + ".first_time";
    public static final String RATED = PREFS_KEY_PREFIX + ".rated";
    public static final String TIME_TEXT_SIZE = PREFS_KEY_PREFIX + ".time_text_size";
    public static final String DATE_TEXT_SIZE = PREFS_KEY_PREFIX + ".date_text_size";
    public static final String PLUS_ONE = PREFS_KEY_PREFIX + ".plus_one";
    public static final String FONT_COLOR = PREFS_KEY_PREFIX + ".font_color";
    public static final String CUSTOM_TEXT = PREFS_KEY_PREFIX + ".custom_text";

}
