/*
 * Null-tolerant collection helpers: null and empty count the same, so callers can skip a separate
 * null check.
 */
package com.meltavex.android.chimesite.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    /**
     * A null list becomes a new empty list; any other list is returned as it is.
     */
    public static <T> List<T> nullToEmptyList(List<T> list) {
        // A new list on every null call, so adding to one result never affects another.
        return list != null ? list : new ArrayList<>();
    }
}
