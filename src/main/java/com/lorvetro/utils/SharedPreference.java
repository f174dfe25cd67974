/*
 * Wraps one private SharedPreferences file, "HOME_PREFS", behind a single shared instance. The
 * methods that take a Context and the Config methods, which use MyApplication's context, read and
 * write the same file, so their keys overlap. Every write uses commit() and blocks the calling
 * thread until it is stored. Missing values come back as "empty" for strings, false for booleans
 * and 0 for numbers; callers detect a missing string by comparing it with "empty".
 */
package com.lorvetro.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreference {

    public static final String PREFS_NAME = "HOME_PREFS";
    public static final String PREFS_KEY = "EMC_BASE";
    /**
     * Eagerly created, with no fields of its own, so every call simply reopens the same file.
     */
    private static SharedPreference pref = new SharedPreference();

    public static SharedPreference getInstance() {
        return pref;
    }

    public void saveString(Context context,String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // commit writes synchronously; its success flag is ignored.
        editor.commit();
    }

    public String getString(Context context,String key) {
        SharedPreferences prfs = context.getSharedPreferences(PREFS_NAME, context.MODE_PRIVATE);
        // A stored value that is literally "empty" cannot be told apart from a missing key.
        return prfs.getString(key,"empty");
    }


    public void saveConfigString(String key, String value) {
        // Needs no Context from the caller, but uses the same file, so a key saved here is visible
        // through getString.
        SharedPreferences.Editor editor = MyApplication.getContext().getSharedPreferences(PREFS_NAME, MyApplication.getContext().MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();

    }

    public String getConfigString(String key) {
        SharedPreferences prfs = MyApplication.getContext().getSharedPreferences(PREFS_NAME, MyApplication.getContext().MODE_PRIVATE);
        return prfs.getString(key,"empty");
    }

    public boolean getConfigStatus(String key) {
        SharedPreferences prfs = MyApplication.getContext().getSharedPreferences(PREFS_NAME, MyApplication.getContext().MODE_PRIVATE);
        return prfs.getBoolean(key, false);
    }


    public void saveBoolean(Context context,String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean getBoolean(Context context,String key) {
        SharedPreferences prfs = context.getSharedPreferences(PREFS_NAME, context.MODE_PRIVATE);
        return prfs.getBoolean(key, false);
    }

    public void saveInt(Context context,String key, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * The value is stored as an int and widened to long on return; a key written with saveLong
     * would make this read throw ClassCastException.
     */
    public long getInt(Context context,String key) {
        SharedPreferences prfs = context.getSharedPreferences(PREFS_NAME, context.MODE_PRIVATE);
        return prfs.getInt(key, 0);
    }

    public void saveLong(Context context, String key, long value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public long getLong(Context context, String key) {
        SharedPreferences prfs = context.getSharedPreferences(PREFS_NAME, context.MODE_PRIVATE);
        return prfs.getLong(key, 0);
    }

    public void removeValue(Context context,String key){
        SharedPreferences prefs    = context.getSharedPreferences(PREFS_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // After removal, getString returns "empty" for this key.
        editor.remove(key);
        editor.commit();
    }

    public void clearSharedPreference(Context context){
        SharedPreferences    prefs   = context.getSharedPreferences(PREFS_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Clears every key in the file, including customer_token, which the push service then
        // reads as logged out.
        editor.clear();
        editor.commit();
    }


}
