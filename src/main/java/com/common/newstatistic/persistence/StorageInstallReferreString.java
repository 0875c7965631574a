/*
 * Persists the install referrer string under the key "installReferrer"; it is null when nothing is
 * stored or the preferences are unavailable.
 */
package com.common.newstatistic.persistence;

import android.content.SharedPreferences;

import java.util.concurrent.Future;

/**
 * 安装来源，未存储时为 null
 */
public class StorageInstallReferreString extends SharedPreferencesStorage<String> {

    public StorageInstallReferreString(Future<SharedPreferences> loadStoredPreferences) {
        super(loadStoredPreferences, "installReferrer");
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
