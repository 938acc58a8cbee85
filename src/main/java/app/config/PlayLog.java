/*
 * Stores each value in the "PlayLog" SharedPreferences as one string: the value's class name, an
 * '@', then the value's Gson JSON. get splits the string at that '@', loads the class and parses
 * the JSON back into it.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralevio.v2.IApplication;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Typed key-value store: a value comes back with the class it was put with.
 */
public class PlayLog {
    private static final Gson gson = new Gson();

    private static SharedPreferences prefs() {
        return IApplication.instance.getSharedPreferences("PlayLog", Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        // A null value deletes the key, so a later get returns its default.
        if (value == null) {
            remove(key);
            return;
        }
        // Lists are tagged as ArrayList whatever list class was put, so they read back as an
        // ArrayList. For example, put("n", 5) stores "java.lang.Integer@5".
        Class<?> type = value instanceof List ? ArrayList.class : value.getClass();
        prefs().edit().putString(key, type.getName() + "@" + gson.toJson(value)).apply();
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T def) {
        String stored = prefs().getString(key, null);
        if (stored == null) return def;
        int at = stored.indexOf('@');
        try {
            // Splits at the first '@'. A string without '@' gives index -1 and throws in
            // substring; that, an unknown class or bad JSON all end in the catch and return def.
            return (T) gson.fromJson(stored.substring(at + 1), Class.forName(stored.substring(0, at)));
        } catch (Exception e) {
            return def;
        }
    }

    public static Boolean getBoolean(String key, Boolean def) {
        return get(key, def);
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    /** A finished episode starts from the beginning next time. */
    public static void record(String key) {
        put(key, 0L);
    }
}
