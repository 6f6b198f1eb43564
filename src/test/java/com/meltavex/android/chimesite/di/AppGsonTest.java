/*
 * Checks the adapters of the app's Gson: lists that are not JSON arrays, null list elements, and
 * null strings in both directions.
 */
package com.meltavex.android.chimesite.di;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** The app's Gson (AppModule) with its adapters: EmptyListDeserializer and StringTypeAdapter. */
public class AppGsonTest {

    static class Page {
        String title;
        List<Item> items;
    }

    static class Item {
        String name;
    }

    /**
     * Built directly from the module with no application running, so the test needs no Robolectric
     * runner.
     */
    private final Gson gson = new AppModule(null, false).provideGson();

    @Test
    public void listsThatAreNoArraysReadEmptyAndNullElementsAreDropped() {
        // Where a list is expected, an object or an empty string gives an empty list and not a
        // parse error.
        assertTrue(gson.fromJson("{\"items\":{}}", Page.class).items.isEmpty());
        assertTrue(gson.fromJson("{\"items\":\"\"}", Page.class).items.isEmpty());

        // The null between a and b is dropped, which leaves two items in order.
        List<Item> items = gson.fromJson("{\"items\":[{\"name\":\"a\"},null,{\"name\":\"b\"}]}", Page.class).items;
        assertEquals(2, items.size());
        assertEquals(Arrays.asList("a", "b"), Arrays.asList(items.get(0).name, items.get(1).name));
    }

    @Test
    public void nullStringsReadAndWriteAsEmpty() {
        assertEquals("", gson.fromJson("{\"title\":null}", Page.class).title);
        // The null title is written as ""; the null items field is left out of the output.
        assertEquals("{\"title\":\"\"}", gson.toJson(new Page()));
    }
}
