/*
 * Tests a string against an 11-digit pattern: a 1, a digit from 1 to 9, then nine more digits.
 */
package com.pribelio.common.utils;

import java.util.regex.Pattern;

/**
 * 正则校验手机号
 */
public class PhoneNumUtil {

    /**
     * 规则设置
     */
    public static Pattern pattern = Pattern.compile("^1([1-9])\\d{9}$");


    public static boolean isPhoneNum(String phoneNum) {
        // The anchors make find match only the whole string, and phoneNum must not be null.
        return pattern.matcher(phoneNum).find();
    }
}
