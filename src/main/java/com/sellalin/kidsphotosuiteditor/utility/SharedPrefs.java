/*
 * Static wrappers over the app's default SharedPreferences that store, check and read int values
 * by key.
 */
package com.sellalin.kidsphotosuiteditor.utility;

import android.content.Context;
import android.preference.PreferenceManager;

public class SharedPrefs {

    public static void save(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }

    public static boolean contain(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).contains(key);
    }

    public static int getInt(Context context, String key) {
        // Returns 0 for a missing key; use contain to tell that apart from a stored 0.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
    }
}
