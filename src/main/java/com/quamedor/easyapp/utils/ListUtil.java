/*
 * Null-safe emptiness test and random pick over collections, using one shared Random.
 */
package com.quamedor.easyapp.utils;

import java.util.Collection;
import java.util.List;
import java.util.Random;

public class ListUtil {
    private static final Random random = new Random();

    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Null for a null or empty list.
     */
    public static <T> T getRandomItem(List<T> list) {
        // nextInt(size) picks an index from 0 to size-1, so every item is equally likely.
        return isEmpty(list) ? null : list.get(random.nextInt(list.size()));
    }
}
