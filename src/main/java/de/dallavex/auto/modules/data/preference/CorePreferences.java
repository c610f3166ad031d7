package de.dallavex.auto.modules.data.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values the flow keeps between screens and runs (the order's redirect URLs), in one
 * SharedPreferences file. getInstance(Context) creates the instance; getInstance() returns it.
 */
public class CorePreferences {

    public enum Key {
        URL_SUCCESS,
        URL_FAIL
    }

    private static CorePreferences instance;
    private final SharedPreferences preferences;

    private CorePreferences(Context context) {
        preferences = context.getSharedPreferences("autoid_core", Context.MODE_PRIVATE);
    }

    public static synchronized CorePreferences getInstance(Context context) {
        // Only the application context is kept, so the static instance holds no activity.
        if (instance == null) instance = new CorePreferences(context.getApplicationContext());
        return instance;
    }

    /**
     * Null until getInstance(Context) has run once.
     */
    public static CorePreferences getInstance() {
        return instance;
    }

    public String getString(Key key) {
        // Null for a key that was never stored.
        return preferences.getString(key.name(), null);
    }

    public void put(Key key, String value) {
        // apply writes to disk in the background. The value reads back at once.
        preferences.edit().putString(key.name(), value).apply();
    }
}
