/*
 * String helpers for prices in cents, lenient number parsing, query-string lookup, regex text
 * checks and a relative size span for a TextView.
 */
package com.pribelio.usereasyhin.utils;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    public static String formatCents(int cents) {
        // Whole amounts drop the decimals: 1200 gives "12", while 1250 gives "12.50" and 5 gives
        // "0.05".
        if (cents % 100 == 0) return String.valueOf(cents / 100);
        return new DecimalFormat("0.00").format(cents / 100.0);
    }

    public static int parseIntOrDefault(String value, int defaultValue) {
        int ret = defaultValue;
        // Null or empty input returns the default without parsing; text that is not a number
        // reaches the default through the catch.
        if (TextUtils.isEmpty(value))
            return ret;
        try {
            ret = Integer.parseInt(value);
        } catch (Exception e) {
        }
        return ret;
    }

    public static double parseDoubleOrDefault(String value, double defaultValue) {
        double ret = defaultValue;
        try {
            // null input throws NullPointerException here, which is caught, so it also yields the
            // default.
            ret = Double.parseDouble(value);
        } catch (Exception e) {
        }
        return ret;
    }

    public static String getQueryParam(String url, String param) {
        try {
            if (null == url || url.length() == 0) {
                return null;
            }
            // Example: "a?x=1&y=2" splits into "a", "x=1" and "y=2", so param "y" returns "2". The
            // first match wins, values are not URL-decoded, "k=" is skipped, and "k=v=w" returns
            // "v".
            String[] params = url.split("[?&]");
            for (String s : params) {
                if (s.split("=").length <= 1)
                    continue;
                if (param.equals(s.split("=")[0])) {
                    return s.split("=")[1];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isLettersOrChinese(String str) {
        if (str == null)
            return false;
        // An empty string fails, since + needs at least one character.
        Pattern pattern = Pattern.compile("^[a-zA-Z\u4E00-\u9FA5]+$");// 匹配各种字和字母
        Matcher matcher = pattern.matcher(str);
        if (!matcher.matches()) {
            return false;
        }
        return true;

    }

    public static void setRelativeSizeFrom(TextView textView, float size, int startIndex) {
        String text = textView.getText().toString();
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        // startIndex must lie within the text or setSpan throws; EXCLUSIVE_INCLUSIVE lets text
        // appended at the end take the same size.
        style.setSpan(new RelativeSizeSpan(size), startIndex, text.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(style);
    }

    /**
     * 验证手机格式
     */
    public static boolean isMobileNumber(String number) {
        // Accepts 11 digits that start with 13 and any digit, with 15 and any digit except 4, or
        // with 18 and 0 or 5 to 9: "15012345678" matches, "15412345678" does not, and number must
        // be non-null.
        String pary="^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";

        //matches()方法用来做正则表达式匹配判断的.
        return Pattern.compile(pary).matcher(number).matches();
    }
}
