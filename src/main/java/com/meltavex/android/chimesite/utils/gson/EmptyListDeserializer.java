/*
 * A Gson deserializer for list types that never returns null for a non-array value. Any element
 * that is not a JSON array becomes an empty list. Otherwise each item is deserialized through the
 * context with the list's element type, and items that come back null are dropped.
 */
package com.meltavex.android.chimesite.utils.gson;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 自定义的JSON列表反序列化实现，不能按列表解析时返回一个空的List，并跳过为null的元素。
 *
 */
public class EmptyListDeserializer implements JsonDeserializer {
    @Override
    public Object deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
        return deserializeList(jsonElement, type, jsonDeserializationContext);
    }

    public List<?> deserializeList(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // Objects and primitives both end here; the returned empty list is immutable, so callers
        // must not add to it.
        if (!json.isJsonArray()) return Collections.emptyList();
        JsonArray array = json.getAsJsonArray();
        // The target type must be parameterized, such as List<Foo>; a raw List type fails this
        // cast with a ClassCastException.
        Type type = ((ParameterizedType) typeOfT).getActualTypeArguments()[0];
        List list = new ArrayList(array.size());
        for (int i = 0; i < array.size(); ++i) {
            Object obj = context.deserialize(array.get(i), type);
            // Null results are skipped, so a JSON array of [a, null, b] yields a list of two
            // elements.
            if (obj != null) list.add(obj);
        }
        return list;
    }
}
