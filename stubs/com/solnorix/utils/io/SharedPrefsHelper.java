// Stand-in for the host library's com.solnorix.utils.io.SharedPrefsHelper: SharedPreferences with writes that persist at once.
package com.solnorix.utils.io;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsHelper {
    private final SharedPreferences prefs;

    private SharedPrefsHelper(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static SharedPrefsHelper getInstance(Context context) {
        return getInstance(context, context.getPackageName() + "_preferences");
    }

    public static SharedPrefsHelper getInstance(Context context, String fileName) {
        return new SharedPrefsHelper(context.getSharedPreferences(fileName, Context.MODE_PRIVATE));
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public SharedPrefsHelper putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
        return this;
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public boolean get(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public void put(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /** Writes what was put to disk before returning. */
    public boolean commit() {
        return prefs.edit().commit();
    }
}
