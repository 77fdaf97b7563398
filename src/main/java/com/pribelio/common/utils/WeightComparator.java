/*
 * Orders IWeight objects from largest to smallest weight.
 */
package com.pribelio.common.utils;

import java.util.Comparator;

/**
 * 比较器，基于权重
 */
final class WeightComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        return compareWeight((IWeight) o1, (IWeight) o2);
    }

    public int compareWeight(IWeight w1, IWeight w2) {
        long weight = w2.getWeight() - w1.getWeight();//按照从大到小排列
        // Turns the long difference into -1, 0 or 1. For example, weights 3 and 7 give 7 - 3 = 4,
        // so 1, which puts the heavier object first.
        return weight == 0 ? 0 : weight > 0 ? 1 : -1;
    }
}
