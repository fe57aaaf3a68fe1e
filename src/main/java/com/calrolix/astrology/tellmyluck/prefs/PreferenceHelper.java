/*
 * Static wrappers around the app's default SharedPreferences, fetched from
 * BaseApplication.getInstance() on every call, so the application instance must exist before any
 * method runs. Readers return a fallback for absent keys. put and remove commit synchronously,
 * while clear applies asynchronously.
 */
package com.calrolix.astrology.tellmyluck.prefs;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.calrolix.astrology.tellmyluck.BaseApplication;

import java.util.Map;

public class PreferenceHelper {

    public static int getInt(String key, int defaultValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance());
        return prefs.getInt(key, defaultValue);
    }

    public static String getString(String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance());
        // An absent key gives null; a stored non-string value makes SharedPreferences throw
        // ClassCastException.
        return prefs.getString(key, null);
    }

    public static String getString(String key, String defaultValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance());
        return prefs.getString(key, defaultValue);
    }

    public static void clear() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance());
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear().apply();
    }

    @SuppressLint("ApplySharedPref")
    public static void put(String key, Object data) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance());
        SharedPreferences.Editor editor = prefs.edit();
        if (data instanceof String) {
            editor.putString(key, (String) data);
        } else if (data instanceof Integer) {
            editor.putInt(key, (Integer) data);
        } else if (data instanceof Long) {
            editor.putLong(key, (Long) data);
        } else if (data instanceof Boolean) {
            editor.putBoolean(key, (Boolean) data);
        } else if (data instanceof Float) {
            editor.putFloat(key, (Float) data);
        }
        editor.commit();
    }

    public static Map<String, ?> getAll() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance());
        // By the SharedPreferences contract, callers must not modify the returned map.
        return prefs.getAll();
    }

    public static boolean getBoolean(String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance());
        // An absent key reads as false.
        return prefs.getBoolean(key, false);
    }

    public static boolean remove(String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance());
        SharedPreferences.Editor editor = prefs.edit();
        // Returns commit's result, which is true when the removal was written to storage.
        return editor.remove(key).commit();
    }
}
