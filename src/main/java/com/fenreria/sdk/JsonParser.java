/*
 * Converts a Gson JsonElement into a value of type T.
 */
package com.fenreria.sdk;

import com.google.gson.JsonElement;

public interface JsonParser<T> {
    T parse(JsonElement element);
}
