/*
 * Static readers that pull one typed value out of a Gson JsonObject by key, so a missing key or a
 * value of the wrong kind never throws; the scalar readers share primitive(), which screens out
 * objects, arrays and JSON null before each checks the exact kind it wants.
 */
package com.fenreria.sdk;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Reads one key of a JSON object; an absent key or a value of another kind gives the default.
 */
class JsonUtils {
    /**
     * Gives null, not an empty array, when the key is missing or not an array; JSON null items
     * stay null and a number item becomes its text, e.g. 3 gives "3".
     */
    static String[] getStringArray(JsonObject obj, String key) {
        JsonElement element = obj.get(key);
        if (element == null || !element.isJsonArray()) {
            return null;
        }
        JsonArray array = element.getAsJsonArray();
        String[] result = new String[array.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = array.get(i).isJsonNull() ? null : array.get(i).getAsString();
        }
        return result;
    }

    static int getInt(JsonObject obj, String key, int def) {
        JsonPrimitive value = primitive(obj, key);
        // Only a JSON number counts, so the string "5" gives def.
        return value != null && value.isNumber() ? value.getAsInt() : def;
    }

    static boolean getBoolean(JsonObject obj, String key, boolean def) {
        JsonPrimitive value = primitive(obj, key);
        return value != null && value.isBoolean() ? value.getAsBoolean() : def;
    }

    static String getString(JsonObject obj, String key, String def) {
        JsonPrimitive value = primitive(obj, key);
        // A number is not turned into text here, unlike in getStringArray, so 7 gives def.
        return value != null && value.isString() ? value.getAsString() : def;
    }

    static JsonObject getJsonObject(JsonObject obj, String key) {
        JsonElement element = obj.get(key);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    private static JsonPrimitive primitive(JsonObject obj, String key) {
        JsonElement element = obj.get(key);
        return element != null && element.isJsonPrimitive() ? element.getAsJsonPrimitive() : null;
    }
}
