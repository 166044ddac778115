/*
 * Stores and reads single values in one private preferences file, choosing the typed
 * SharedPreferences call from the runtime class of the value or of the default. putValue and
 * getValue must agree on the type for each key, because SharedPreferences does not convert between
 * types.
 */
package com.pelrevia.flowerrecog.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按值的类型存取 SharedPreferences
 */
public class SharedPrefsHelper {
    private static final String PREFS_NAME = "app_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Integer, Boolean, Long and Float keep their type. Any other object, such as a Double, is
     * saved as its String.valueOf text, so 1.5 becomes "1.5".
     */
    public static void putValue(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // apply returns at once and writes to disk in the background.
        editor.apply();
    }

    /**
     * 返回与默认值同类型的值
     */
    public static Object getValue(Context context, String key, Object defaultValue) {
        // The default decides which read call is used. Storing 3 and then reading with default 0
        // gives Integer 3, but reading the same key with default "0" makes SharedPreferences throw
        // ClassCastException.
        SharedPreferences prefs = prefs(context);
        if (defaultValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return prefs.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return prefs.getFloat(key, (Float) defaultValue);
        }
        // A default of any other type, such as a Double, is turned into its text. A null default
        // stays null, so a missing key returns null.
        return prefs.getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
    }

    public static void removeValue(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
