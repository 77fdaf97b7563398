/*
 * Null-safe emptiness checks for any Collection, with null treated the same as a collection of
 * size zero.
 */
package com.pribelio.usereasyhin.utils;

import java.util.Collection;

public class CollectionUtil {

    /**
     * 判断集合是否为空
     */
    public static boolean isEmpty(Collection<?> collection) {
        return (collection == null || collection.size() == 0);
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

}
