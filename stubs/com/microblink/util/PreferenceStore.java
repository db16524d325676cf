// Stand-in for Microblink BlinkID 5.x (com.microblink:blinkid, not served; a native SDK, only parts are in the tree):
// a named SharedPreferences file.
package com.microblink.util;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class PreferenceStore {
    private final SharedPreferences preferences;

    protected PreferenceStore(Context context, String fileName) {
        preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    protected final long getLong(String key) {
        return preferences.getLong(key, 0L);
    }

    protected final void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    protected final String getString(String key) {
        return preferences.getString(key, null);
    }

    protected final void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
