/*
 * Stores and reads any object as a JSON string in SharedPreferences, under keys prefixed with the
 * runtime class name. Both methods need preferences set first, through the one-argument
 * constructor or by a subclass.
 */
package com.oblalia.pettogive.model;

import android.content.SharedPreferences;

import com.oblalia.pettogive.utils.JsonHelper;

public class ApplicationPreferences {

    protected SharedPreferences preferences;

    public ApplicationPreferences() {

    }

    public ApplicationPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public synchronized void save(String key, Object object) {
        // For example ApplicationModel with "TAG_KIBBLES" gives
        // "com.oblalia.pettogive.model.ApplicationModel_TAG_KIBBLES", so renaming or moving a
        // subclass leaves its older values unread.
        String mapName = getClass().getName() + "_" + key;
        String data = JsonHelper.toJson(object);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(mapName, data);
        // apply writes in the background, so the new value is visible to later reads at once but
        // may not be on disk yet.
        editor.apply();
    }

    public synchronized <V> V load(String key, Class<V> v) {
        final String mapName = getClass().getName() + "_" + key;
        final String data = preferences.getString(mapName, null);
        // A missing key returns null instead of calling the JSON parser.
        return data != null ? JsonHelper.fromJson(data, v) : null;
    }
}
