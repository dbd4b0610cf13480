/*
 * Checks JsonFileStore. An object written as Gson JSON reads back as the same text and the same
 * object. readObject gives null instead of throwing for a null context, a missing file or broken
 * JSON.
 */
package com.fenreria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JsonFileStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void writtenObjectIsReadBack() {
        JsonFileStore.writeObject(context, "event.json", new InterstitialPlayEvent(true, "cdn", "home", "s1"));
        assertEquals("{\"cached\":true,\"source\":\"cdn\",\"place\":\"home\",\"sid\":\"s1\"}", JsonFileStore.readFile(context, "event.json"));
        InterstitialPlayEvent event = JsonFileStore.readObject(context, "event.json", InterstitialPlayEvent.class);
        assertEquals("play", event.getAction());
        // Serialising the parsed event again gives the stored text, so the round trip loses no
        // field.
        assertEquals(JsonFileStore.readFile(context, "event.json"), new com.google.gson.Gson().toJson(event));
    }

    @Test
    public void noContextNoFileOrBadJsonGiveNull() {
        assertNull(JsonFileStore.readObject(null, "config.json", AdConfig.class));
        assertNull(JsonFileStore.readObject(context, "missing.json", AdConfig.class));
        // Truncated JSON overwrites config.json, and parsing it must give null.
        JsonFileStore.writeFile(context, "{\"uid\": [", "config.json");
        assertNull(JsonFileStore.readObject(context, "config.json", AdConfig.class));
    }
}
