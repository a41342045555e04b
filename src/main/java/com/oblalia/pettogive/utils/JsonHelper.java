/*
 * Turns objects into JSON and back with one shared Gson instance. That instance skips every field
 * declared as Bitmap: such fields are never written, and parsing leaves them unset. Other fields
 * follow Gson's defaults.
 */
package com.oblalia.pettogive.utils;

import android.graphics.Bitmap;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * JSON over Gson. Bitmaps are not written: pictures live in files.
 */
public class JsonHelper {

    private static final Gson gson = new GsonBuilder()
            .setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes field) {
                    // Only the declared type is compared. A field declared as Object that holds a
                    // bitmap is still written.
                    return field.getDeclaredClass() == Bitmap.class;
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            })
            .create();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <V> V fromJson(String json, Class<V> v) {
        return gson.fromJson(json, v);
    }
}
