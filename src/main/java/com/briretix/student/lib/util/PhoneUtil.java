/*
 * Checks mobile numbers against an 11-digit pattern; null returns false.
 */
package com.briretix.student.lib.util;

import java.util.regex.Pattern;

/**
 * Mainland mobile numbers: 11 digits starting with 13-19.
 */
public class PhoneUtil {
    /**
     * Anchored, so extra characters fail.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobileNum(String number) {
        return number != null && MOBILE.matcher(number).matches();
    }
}
