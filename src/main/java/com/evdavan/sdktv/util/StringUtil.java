/*
 * Null-safe format checks: null or empty text never matches.
 */
package com.evdavan.sdktv.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 输入格式检查
 */
public class StringUtil {

    /**
     * Exactly 11 digits starting with 1: 12345678901 matches, while 22345678901 or a 10-digit
     * number does not.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean isPhone(String text) {
        return !TextUtils.isEmpty(text) && PHONE.matcher(text).matches();
    }

    public static boolean isEmail(String text) {
        return !TextUtils.isEmpty(text) && EMAIL.matcher(text).matches();
    }
}
