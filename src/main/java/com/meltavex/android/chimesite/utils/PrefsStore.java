/*
 * Wraps one preferences file for typed reads and writes. The backing store is chosen once in the
 * constructor, and the single editor created there serves every write; each put or remove applies
 * at once and returns the store so calls can be chained.
 */
package com.meltavex.android.chimesite.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.securepreferences.SecurePreferences;

import java.util.Set;

/**
 * Preferences store: plain shared preferences when isDebug is set,
 * encrypted ones otherwise.
 */
@SuppressWarnings("unused")
public final class PrefsStore {

    /**
     * Shared by all writes; apply() commits each change to memory immediately and writes it to
     * disk in the background.
     */
    private final SharedPreferences.Editor editor;
    private final SharedPreferences preferences;

    public PrefsStore(Context context, String prefsFile, String password, boolean isDebug) {
        if (isDebug) {
            preferences = context.getSharedPreferences(prefsFile, Context.MODE_PRIVATE);
        } else {
            // The password goes to SecurePreferences as given; the three-argument constructor
            // passes null.
            preferences = new SecurePreferences(context, password, prefsFile);
        }
        editor = preferences.edit();
    }

    public PrefsStore(Context context, String prefsFile, boolean isDebug) {
        this(context, prefsFile, null, isDebug);
    }

    /**
     * defaultVal is unboxed, so it must not be null; as with SharedPreferences, reading a key
     * stored under another type throws ClassCastException.
     */
    public Boolean getBoolean(String key, Boolean defaultVal) {
        return preferences.getBoolean(key, defaultVal);
    }

    public String getString(String key, String defaultVal) {
        return preferences.getString(key, defaultVal);
    }

    public int getInt(String key, int defaultVal) {
        return preferences.getInt(key, defaultVal);
    }

    public long getLong(String key, long defaultVal) {
        return preferences.getLong(key, defaultVal);
    }

    public PrefsStore putBoolean(String key, Boolean value) {
        editor.putBoolean(key, value).apply();
        return this;
    }

    public PrefsStore putString(String key, String value) {
        editor.putString(key, value).apply();
        return this;
    }

    public PrefsStore putInt(String key, int value) {
        editor.putInt(key, value).apply();
        return this;
    }

    public PrefsStore putLong(String key, long value) {
        editor.putLong(key, value).apply();
        return this;
    }

    public PrefsStore remove(String key) {
        editor.remove(key).apply();
        return this;
    }

    public Set<String> getAllKeys() {
        return preferences.getAll().keySet();
    }
}
