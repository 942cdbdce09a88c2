/*
 * Static helpers over Android SharedPreferences files opened in private mode. The generic write
 * and readValue use the application instance and AppPrefs.prefsName, and choose the typed call
 * from the runtime type of the value passed. Only Integer, String and Boolean are handled: write
 * ignores any other type, and readValue returns null for one. Every write uses commit, which
 * writes synchronously on the calling thread.
 */
package com.bramelor.tourism.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.bramelor.tourism.base.MyApplication;

public class PrefsStore {
    /**
     * A null value matches none of the instanceof checks, so nothing is written or removed.
     */
    public static <T> void  write(String key, T value) {
        if (value instanceof Integer) {
            write(MyApplication.getInstance(), AppPrefs.prefsName, key, (Integer) value);
        } else if (value instanceof String) {
            write(MyApplication.getInstance(), AppPrefs.prefsName, key, (String) value);
        } else if (value instanceof Boolean) {
            write(MyApplication.getInstance(), AppPrefs.prefsName, key, (Boolean) value);
        }
    }

    /**
     * The second argument is both the default and the type selector. readValue("k", 0) returns the
     * stored int or 0, while a null default always returns null.
     */
    public static <T> T readValue(String key, T value) {
        if (value instanceof Integer) {
            return (T) readInt(MyApplication.getInstance(), AppPrefs.prefsName, key,  (Integer) value);
        }
        if (value instanceof Boolean) {
            return (T) readBoolean(MyApplication.getInstance(), AppPrefs.prefsName, key, (Boolean) value);
        }
        if (value instanceof String) {
            return (T) readString(MyApplication.getInstance(), AppPrefs.prefsName, key,(String) value);
        }
        return null;
    }


    /**
     * commit returns whether the write succeeded; that result is not checked here.
     */
    public static void write(Context context, String prefsName, String key, int value) {
        SharedPreferences.Editor writer = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE).edit();
        writer.putInt(key, value);
        writer.commit();
    }

    public static void write(Context context, String prefsName, String key, boolean value) {
        SharedPreferences.Editor writer = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE).edit();
        writer.putBoolean(key, value);
        writer.commit();
    }

    public static void write(Context context, String prefsName, String key, String value) {
        SharedPreferences.Editor writer = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE).edit();
        writer.putString(key, value);
        writer.commit();
    }

    /**
     * Returns 0 when the key is absent. As with any SharedPreferences getter, a key stored under a
     * different type throws ClassCastException.
     */
    public static int readInt(Context context, String prefsName, String key) {
        SharedPreferences reader = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        return reader.getInt(key, 0);
    }

    /**
     * Returns the value boxed, so readValue can cast it to T.
     */
    public static Integer readInt(Context context, String prefsName, String key, int defaultValue) {
        SharedPreferences reader = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        return reader.getInt(key, defaultValue);
    }


    /**
     * Returns false when the key is absent.
     */
    public static boolean readBoolean(Context context, String prefsName,
                                      String key) {
        SharedPreferences reader = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        return reader.getBoolean(key, false);
    }
    public static Boolean readBoolean(Context context, String prefsName, String key, boolean defaultValue) {
        SharedPreferences reader = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return reader.getBoolean(key, defaultValue);
    }

    /**
     * Returns null when the key is absent.
     */
    public static String readString(Context context, String prefsName, String key) {
        SharedPreferences reader = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        return reader.getString(key, null);
    }

    public static String readString(Context context, String prefsName, String key, String defaultValue) {
        SharedPreferences reader = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return reader.getString(key, defaultValue);
    }

    public static void remove(Context context, String prefsName, String key) {
        SharedPreferences.Editor remove = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE).edit();
        remove.remove(key);
        remove.commit();
    }

    /**
     * Removes every key in the named preferences file, not just the app's default one.
     */
    public static void clean(Context context, String prefsName) {
        SharedPreferences.Editor clean = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE).edit();
        clean.clear();
        clean.commit();
    }

}
