/*
 * Gives callers a comparator for ordering IWeight items.
 */
package com.pribelio.common.utils;

import java.util.Comparator;

public class ComparatorUtils {

    public static Comparator<IWeight> getWeightComparator() {
        // Builds a new WeightComparator on each call.
        return new WeightComparator();
    }
}
