/*
 * Converts between JSON text and objects with one shared Gson instance. Text that does not fit the
 * type gives null instead of throwing.
 */
package com.quamedor.easyapp.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * JSON by field names, through Gson. Null, empty or broken text reads as null.
 */
public class JsonUtil {
    private static final Gson gson = new Gson();

    public static <T> T toObject(String json, Class<T> type) {
        try {
            return gson.fromJson(json, type);
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }

    public static <T> List<T> toList(String json, Class<T> type) {
        try {
            // The list type is built at run time from the element class, because List<T> alone
            // does not carry T.
            return gson.fromJson(json, TypeToken.getParameterized(List.class, type).getType());
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }

    public static String toString(Object value) {
        // A null value gives the text null.
        return gson.toJson(value);
    }
}
