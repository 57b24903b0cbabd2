/*
 * Stores one boolean under a given key in a private SharedPreferences file, committing
 * synchronously.
 */
package com.beldezo.ios.main.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

@SuppressLint("CommitPrefEdits")
public class PreferenceWriter {

    public static void saveBoolean(Context context, boolean data, String prefKey) {
        // This file is separate from AppPrefs' storage.
        SharedPreferences sp = context.getSharedPreferences("com.beldezo.ios.preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putBoolean(prefKey, data);
        // commit blocks the calling thread until the write finishes; its boolean result is not
        // checked.
        ed.commit();
    }

}
