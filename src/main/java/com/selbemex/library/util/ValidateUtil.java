/*
 * Regex checks on input text; a null input always fails.
 */
package com.selbemex.library.util;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class ValidateUtil {

    /**
     * A 1 followed by ten digits, 11 digits in all; "1234" fails, and so does a number starting
     * with 2.
     */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    /**
     * One or more ASCII digits only, so signs and decimal points fail.
     */
    private static final Pattern NUMBER = Pattern.compile("^\\d+$");

    public static boolean isMobile(String text) {
        return text != null && MOBILE.matcher(text).matches();
    }

    public static boolean isNumber(String text) {
        return text != null && NUMBER.matcher(text).matches();
    }
}
