package com.tw.garrobex.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file for the whole app. init must run first (TiTanApplication.onCreate);
 * every other call uses the preferences it opened.
 */
public class PreferencesUtil {

    private static final String PREFERENCES_NAME = "sys_preferences";

    private static SharedPreferences mSharedPreferences;

    public static void init(Context context) {
        mSharedPreferences = context.getApplicationContext()
                .getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A null value removes the key, so a later get answers its default.
     */
    public static void putPreferences(String key, String value) {
        mSharedPreferences.edit().putString(key, value).apply();
    }

    public static void putPreferences(String key, int value) {
        mSharedPreferences.edit().putInt(key, value).apply();
    }

    public static void putPreferences(String key, boolean value) {
        mSharedPreferences.edit().putBoolean(key, value).apply();
    }

    public static String getPreferences(String key, String defValue) {
        return mSharedPreferences.getString(key, defValue);
    }

    public static int getPreferences(String key, int defValue) {
        return mSharedPreferences.getInt(key, defValue);
    }

    public static boolean getPreferences(String key, boolean defValue) {
        return mSharedPreferences.getBoolean(key, defValue);
    }
}
