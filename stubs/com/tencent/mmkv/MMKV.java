package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;
import com.gallatra.android.novanews.NewsApplication;

/**
 * Stand-in for Tencent's MMKV key-value store, whose served artifact carries only native libraries
 * that the host can't load. It keeps the values in the app's SharedPreferences, with the members
 * that the app calls. (Callers' shortened spellings map to these: l() is defaultMMKV(); r, q, o,
 * p, m are encode (p, o, m take the value first); j is decodeString, i decodeLong, f decodeInt
 * (default first), b decodeBool, c decodeDouble, u removeValueForKey.)
 */
public class MMKV {

    private static MMKV defaultInstance;

    private final SharedPreferences preferences;

    private MMKV(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    private static Context defaultContext;

    public static synchronized MMKV defaultMMKV() {
        // A new Application (a fresh process, or the next Robolectric test) gets its own store.
        if (defaultInstance == null || defaultContext != NewsApplication.getAppContext()) {
            defaultContext = NewsApplication.getAppContext();
            defaultInstance = new MMKV(defaultContext
                    .getSharedPreferences("mmkv.default", Context.MODE_PRIVATE));
        }
        return defaultInstance;
    }

    public boolean encode(String key, boolean value) {
        return preferences.edit().putBoolean(key, value).commit();
    }

    public boolean encode(String key, int value) {
        return preferences.edit().putInt(key, value).commit();
    }

    public boolean encode(String key, long value) {
        return preferences.edit().putLong(key, value).commit();
    }

    public boolean encode(String key, double value) {
        return preferences.edit().putString(key, Double.toString(value)).commit();
    }

    public boolean encode(String key, String value) {
        return preferences.edit().putString(key, value).commit();
    }

    /** Like MMKV, a number reads back under any number type. */
    private Number number(String key) {
        Object value = preferences.getAll().get(key);
        if (value instanceof Number) return (Number) value;
        try {
            return value instanceof String ? Double.valueOf((String) value) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        Object value = preferences.getAll().get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public int decodeInt(String key) {
        return decodeInt(key, 0);
    }

    public int decodeInt(String key, int defaultValue) {
        Number value = number(key);
        return value != null ? value.intValue() : defaultValue;
    }

    public long decodeLong(String key) {
        Number value = number(key);
        return value != null ? value.longValue() : 0L;
    }

    public double decodeDouble(String key) {
        Number value = number(key);
        return value != null ? value.doubleValue() : 0.0;
    }

    public String decodeString(String key) {
        Object value = preferences.getAll().get(key);
        return value instanceof String ? (String) value : null;
    }

    public boolean containsKey(String key) {
        return preferences.contains(key);
    }

    public void removeValueForKey(String key) {
        preferences.edit().remove(key).commit();
    }
}
