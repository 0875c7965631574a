/*
 * Persists a messaging token string under the key "messageToken"; it is null when nothing is
 * stored or the preferences are unavailable.
 */
package com.common.newstatistic.persistence;

import android.content.SharedPreferences;

import java.util.concurrent.Future;

/**
 * Firebase 消息 token，未存储时为 null
 */
public class StorageFirebaseMessageToken extends SharedPreferencesStorage<String> {

    public StorageFirebaseMessageToken(Future<SharedPreferences> loadStoredPreferences) {
        super(loadStoredPreferences, "messageToken");
    }

    @Override
    String create() {
        return null;
    }

    @Override
    String load(SharedPreferences prefs, String key) {
        return prefs.getString(key, null);
    }

    @Override
    void save(SharedPreferences.Editor editor, String key, String value) {
        // Android treats a null value in putString as removing the key, so the next fresh load
        // yields null.
        editor.putString(key, value);
    }
}
