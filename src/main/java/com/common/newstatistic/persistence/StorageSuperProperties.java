/*
 * Persists a JSON object of properties as its string form under the key "superProperties". It
 * defaults to an empty object, so get never returns null.
 */
package com.common.newstatistic.persistence;

import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.Future;

/**
 * 公共属性，默认空对象
 */
public class StorageSuperProperties extends SharedPreferencesStorage<JSONObject> {

    public StorageSuperProperties(Future<SharedPreferences> loadStoredPreferences) {
        super(loadStoredPreferences, "superProperties");
    }

    @Override
    JSONObject create() {
        return new JSONObject();
    }

    @Override
    JSONObject load(SharedPreferences prefs, String key) {
        try {
            // A missing key parses as "{}", giving an empty object.
            return new JSONObject(prefs.getString(key, "{}"));
        } catch (JSONException e) {
            // Stored text that does not parse as a JSON object is read as an empty object instead
            // of failing.
            return new JSONObject();
        }
    }

    @Override
    void save(SharedPreferences.Editor editor, String key, JSONObject value) {
        // A null value is saved as "{}", so it reads back as an empty object.
        editor.putString(key, value == null ? "{}" : value.toString());
    }
}
