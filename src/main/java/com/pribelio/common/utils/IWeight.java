/*
 * Declares one method that gives an implementing object a long weight.
 */
package com.pribelio.common.utils;

/**
 * 权重
 */
public interface IWeight {
    public long getWeight();
}
