package com.alsaria.storage;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

/**
 * Adapts Gson to the JsonParser interface used by the cache serializer.
 */
final class GsonParser implements JsonParser {
    private final Gson gson;

    public GsonParser(Gson gson) {
        this.gson = gson;
    }

    @Override
    public <T> T fromJson(String json, Type typeOfT) throws JsonSyntaxException {
        // Null or empty input returns null instead of reaching Gson.
        if (TextUtils.isEmpty(json)){
            return null;
        }
        return gson.fromJson(json, typeOfT);
    }

    @Override
    public String toJson(Object src) {
        // A null src comes back as the JSON text null.
        return gson.toJson(src);
    }
}
