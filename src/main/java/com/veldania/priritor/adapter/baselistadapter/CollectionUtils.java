package com.veldania.priritor.adapter.baselistadapter;

import java.util.Collection;

/**
 * 集合判空
 */
public final class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
