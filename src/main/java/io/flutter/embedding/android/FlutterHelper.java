package io.flutter.embedding.android;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Turns an object into the map of its fields that a Flutter channel can carry.
 */
public class FlutterHelper {
    private static final Gson GSON = new Gson();

    public static Map<String, Object> objToMap(Object obj) {
        return GSON.fromJson(GSON.toJson(obj), new TypeToken<Map<String, Object>>() {
        }.getType());
    }
}
