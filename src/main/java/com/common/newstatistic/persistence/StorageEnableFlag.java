/*
 * Persists an enabled flag under the key "enableFlag", defaulting to true both when nothing is
 * stored and when the preferences are unavailable.
 */
package com.common.newstatistic.persistence;

import android.content.SharedPreferences;

import java.util.concurrent.Future;

/**
 * SDK 开关，默认打开
 */
public class StorageEnableFlag extends SharedPreferencesStorage<Boolean> {

    public StorageEnableFlag(Future<SharedPreferences> loadStoredPreferences) {
        super(loadStoredPreferences, "enableFlag");
    }

    @Override
    Boolean create() {
        return true;
    }

    @Override
    Boolean load(SharedPreferences prefs, String key) {
        return prefs.getBoolean(key, true);
    }

    @Override
    void save(SharedPreferences.Editor editor, String key, Boolean value) {
        // A null value is saved as true.
        editor.putBoolean(key, value == null || value);
    }
}
