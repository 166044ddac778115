/*
 * Reads and writes the "update_sdk" preferences through the context in AppKeyProvider, so
 * setContext must have run first.
 */
package com.qihoo.appstore.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/** The SDK's preferences. */
public class PrefUtil {

    private static SharedPreferences prefs() {
        return AppKeyProvider.getContext().getSharedPreferences("update_sdk", Context.MODE_PRIVATE);
    }

    public static Object getPref(String key, Object def) {
        Map<String, ?> all = prefs().getAll();
        // Returns whatever type is stored under the key, and def only when the key is absent.
        return all.containsKey(key) ? all.get(key) : def;
    }

    public static void setPref(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }
}
