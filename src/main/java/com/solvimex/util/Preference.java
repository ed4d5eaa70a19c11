/*
 * Reads and writes typed boolean and int values in one private SharedPreferences file named after
 * the package, through a single static instance. Writes use apply(), which updates the in-memory
 * values at once, so a later get sees the new value before the disk write finishes.
 */
package com.solvimex.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.solvimex.SolviMexApp;

public class Preference {

    private static Preference ourInstance = new Preference();

    private Preference() {
    }

    public static Preference getInstance() {
        return ourInstance;
    }

    /**
     * The preferences are looked up on each call, so they always belong to the running
     * application.
     */
    private SharedPreferences getSharedPreferences() {
        // Needs SolviMexApp.onCreate to have run first, since getInstance returns null until then.
        return SolviMexApp.getInstance().getSharedPreferences(SolviMexApp.getInstance().getPackageName(), Context.MODE_PRIVATE);
    }

    public boolean getPreferenceData(String key, boolean defaultValue) {
        return getSharedPreferences().getBoolean(key, defaultValue);
    }

    public int getPreferenceData(String key, int defaultValue) {
        return getSharedPreferences().getInt(key, defaultValue);
    }

    public void setPreferenceData(String key, boolean value) {
        getSharedPreferences().edit().putBoolean(key, value).apply();
    }

    public void setPreferenceData(String key, int value) {
        getSharedPreferences().edit().putInt(key, value).apply();
    }
}
