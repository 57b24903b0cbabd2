/*
 * Reads and writes every lock screen setting in the app's default SharedPreferences, through typed
 * helpers that all go through prefs(). Setting keys share a prefix built from this class's name.
 * The lock credential is kept as a Gson JSON string, and the chosen apps are kept as a string set
 * that is changed by reading a copy, editing it and saving it back. Writes use apply(), so a later
 * read in the same process sees the new value at once while the disk write happens in the
 * background.
 */
package com.caldano.lockscreentemplate.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.caldano.lockscreentemplate.domain.style.LockCredential;
import com.caldano.lockscreentemplate.domain.style.SecurityType;
import com.google.gson.Gson;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * The lock screen's settings in the default shared preferences.
 */
public class AppPrefs {
    /**
     * The prefix is the fully qualified class name, so moving or renaming this class changes every
     * key and settings saved earlier are no longer found.
     */
    private static final String KEY_PREFIX = AppPrefs.class.getName() + ".preferences_key";
    private static final String LOCK_ENABLED = KEY_PREFIX + ".lock_enabled";
    private static final String FIRST_RUN = KEY_PREFIX + ".first_run";
    private static final String CREDENTIAL = KEY_PREFIX + ".credential";
    private static final String WALLPAPER = KEY_PREFIX + ".wallpaper";
    private static final String BLURRED_WALLPAPER = KEY_PREFIX + ".blurred_wallpaper";
    private static final String WAKE_SCREEN = KEY_PREFIX + ".wake_screen";
    private static final String SELECTED_APPS = KEY_PREFIX + ".selected_apps";
    private static final String SCREEN_OFF = KEY_PREFIX + ".screen_off";
    private static final String VIBRATION = KEY_PREFIX + ".vibration";
    private static final String AUTO_ROTATION = KEY_PREFIX + ".auto_rotation";
    private static final String RECOVERY_EMAIL = KEY_PREFIX + ".recovery_email";
    private static final String LAST_PIN_SENT = KEY_PREFIX + ".last_pin_sent";
    private static final String UNLOCK_STATE = KEY_PREFIX + ".unlock_state";
    private static final String TIME_FORMAT_24 = KEY_PREFIX + ".time_format_24";

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Keys that are absent read as 0.
     */
    public static int getInt(Context context, String key) {
        return getInt(context, key, 0);
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static float getFloatPref(Context context, String key, float defValue) {
        return prefs(context).getFloat(key, defValue);
    }

    public static void putFloat(Context context, String key, float value) {
        prefs(context).edit().putFloat(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * Protected aliases for subclasses; loadString returns null, not a default, when the key was
     * never written.
     */
    protected static void saveString(Context context, String key, String value) {
        putString(context, key, value);
    }

    protected static String loadString(Context context, String key) {
        return getString(context, key, null);
    }

    public static boolean isLockEnabled(Context context) {
        // The lock stays off until a caller turns it on.
        return getBoolean(context, LOCK_ENABLED, false);
    }

    /**
     * No screen sets locking on screen off apart from the lock switch.
     */
    public static boolean isLockOnScreenOff(Context context) {
        return isLockEnabled(context);
    }

    public static void setLockEnabled(Context context, boolean enabled) {
        putBoolean(context, LOCK_ENABLED, enabled);
    }

    public static boolean isFirstRun(Context context) {
        // Defaults to true, so a fresh install counts as a first run until setFirstRun(false) is
        // stored.
        return getBoolean(context, FIRST_RUN, true);
    }

    public static void setFirstRun(Context context, boolean firstRun) {
        putBoolean(context, FIRST_RUN, firstRun);
    }

    /**
     * Never null: without a saved credential an empty one (no PIN) is returned.
     */
    public static LockCredential getLockCredential(Context context) {
        String json = getString(context, CREDENTIAL, null);
        // Gson fills the fields by name from the saved JSON; a field missing from the text is left
        // null rather than given the createEmpty default.
        return json == null ? LockCredential.createEmpty() : new Gson().fromJson(json, LockCredential.class);
    }

    public static void saveLockCredential(Context context, LockCredential credential) {
        // The whole credential, PIN included, becomes one JSON string under CREDENTIAL.
        putString(context, CREDENTIAL, new Gson().toJson(credential));
    }

    public static boolean isSecureLockScreen(Context context) {
        // Parses the stored JSON on each call and is true only for type PIN, so with nothing saved
        // the empty credential (UNDEFINED) gives false.
        return getLockCredential(context).getSecurityType() == SecurityType.PIN;
    }

    public static String getWallpaperUri(Context context) {
        // Returns an empty string, not null, when no wallpaper has been saved; the blurred
        // wallpaper getter behaves the same way.
        return getString(context, WALLPAPER, "");
    }

    public static void setWallpaperUri(Context context, String uri) {
        putString(context, WALLPAPER, uri);
    }

    public static String getBlurredWallpaper(Context context) {
        return getString(context, BLURRED_WALLPAPER, "");
    }

    public static void setBlurredWallpaperUri(Context context, String uri) {
        putString(context, BLURRED_WALLPAPER, uri);
    }

    public static boolean isWakeScreenEnabled(Context context) {
        // Stays off unless it is enabled.
        return getBoolean(context, WAKE_SCREEN, false);
    }

    public static void setWakeScreenEnabled(Context context, boolean enabled) {
        putBoolean(context, WAKE_SCREEN, enabled);
    }

    public static Set<String> getSelectedApps(Context context) {
        // Copies the stored set because the set returned by getStringSet must not be modified;
        // callers and the add and remove helpers can then change the result freely.
        return new HashSet<>(prefs(context).getStringSet(SELECTED_APPS, new HashSet<String>()));
    }

    public static void saveInstalledPackages(Context context, Set<String> packageNames) {
        // Replaces the whole stored set under SELECTED_APPS, the key that getSelectedApps reads.
        prefs(context).edit().putStringSet(SELECTED_APPS, packageNames).apply();
    }

    public static void addSelectedApps(Context context, Collection<String> packageNames) {
        // Reads, edits and saves: with {a, b} stored, adding [b, c] saves {a, b, c}, because the
        // set drops the duplicate.
        Set<String> apps = getSelectedApps(context);
        apps.addAll(packageNames);
        saveInstalledPackages(context, apps);
    }

    public static void removeSelectedApps(Context context, Collection<String> packageNames) {
        Set<String> apps = getSelectedApps(context);
        // Names that are not in the set are ignored.
        apps.removeAll(packageNames);
        saveInstalledPackages(context, apps);
    }

    public static void addSelectedApp(Context context, String packageName) {
        // Goes through the collection form so that single and bulk changes share one path.
        addSelectedApps(context, java.util.Collections.singleton(packageName));
    }

    public static void removeSelectedApp(Context context, String packageName) {
        removeSelectedApps(context, java.util.Collections.singleton(packageName));
    }

    public static void setScreenOff(Context context, boolean screenOff) {
        putBoolean(context, SCREEN_OFF, screenOff);
    }

    public static boolean isVibrationEnabled(Context context) {
        // Vibration is on unless it is turned off.
        return getBoolean(context, VIBRATION, true);
    }

    public static void setVibrationEnabled(Context context, boolean enabled) {
        putBoolean(context, VIBRATION, enabled);
    }

    public static void saveAutoRotation(Context context, int rotation) {
        putInt(context, AUTO_ROTATION, rotation);
    }

    /**
     * Returns 0 when no rotation was saved.
     */
    public static int getAutoRotation(Context context) {
        return getInt(context, AUTO_ROTATION, 0);
    }

    public static String getRecoveryEmail(Context context) {
        // Returns an empty string when no recovery email is set.
        return getString(context, RECOVERY_EMAIL, "");
    }

    public static void setRecoveryEmail(Context context, String email) {
        putString(context, RECOVERY_EMAIL, email);
    }

    public static long getLastPinSentTime(Context context) {
        // Stored as a long; returns 0 when nothing was saved.
        return prefs(context).getLong(LAST_PIN_SENT, 0);
    }

    public static void setLastPinSentTime(Context context, long time) {
        prefs(context).edit().putLong(LAST_PIN_SENT, time).apply();
    }

    public static void setUnlockState(Context context, boolean state) {
        putBoolean(context, UNLOCK_STATE, state);
    }

    public static boolean is24HourFormat(Context context) {
        // 24-hour time is the default.
        return getBoolean(context, TIME_FORMAT_24, true);
    }

    public static void setTimeFormat(Context context, boolean is24Hour) {
        putBoolean(context, TIME_FORMAT_24, is24Hour);
    }
}
