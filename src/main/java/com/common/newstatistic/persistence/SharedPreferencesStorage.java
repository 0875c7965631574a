/*
 * Reads and writes one SharedPreferences key through a future that loads the preferences, and
 * caches the value in memory. Subclasses supply the default, the read and the write for their
 * type. Get and put lock on that future, so storages sharing the same future are serialised
 * against each other.
 */
package com.common.newstatistic.persistence;

import android.content.SharedPreferences;

import java.util.concurrent.Future;

/**
 * 一个 SharedPreferences 键的读写，首次读取时加载并缓存
 */
abstract class SharedPreferencesStorage<T> {

    private final Future<SharedPreferences> loadStoredPreferences;
    private final String storageKey;
    private T data;

    SharedPreferencesStorage(Future<SharedPreferences> loadStoredPreferences, String storageKey) {
        this.loadStoredPreferences = loadStoredPreferences;
        this.storageKey = storageKey;
    }

    public T get() {
        synchronized (loadStoredPreferences) {
            // A null cached value is treated as not loaded, so for types whose stored value can be
            // null the preferences are read again on every get.
            if (data == null) {
                SharedPreferences prefs = getPrefs();
                // If the preferences cannot be obtained, the subclass default is used and cached
                // instead.
                data = prefs == null ? create() : load(prefs, storageKey);
            }
            return data;
        }
    }

    public void put(T value) {
        synchronized (loadStoredPreferences) {
            // The in-memory value changes even when the preferences are unavailable, so get
            // returns it for the rest of the process.
            data = value;
            SharedPreferences prefs = getPrefs();
            if (prefs != null) {
                SharedPreferences.Editor editor = prefs.edit();
                save(editor, storageKey, value);
                // apply writes to disk asynchronously; the new value is visible to later reads at
                // once.
                editor.apply();
            }
        }
    }

    private SharedPreferences getPrefs() {
        try {
            // Blocks until the preferences future completes; any failure is printed and treated as
            // no preferences.
            return loadStoredPreferences.get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 未存储时的默认值
     */
    abstract T create();

    abstract T load(SharedPreferences prefs, String key);

    abstract void save(SharedPreferences.Editor editor, String key, T value);
}
