/*
 * Divides cents by 100.0 and rounds to two decimals. For example, 1250 gives ¥12.50 and 5 gives
 * ¥0.05.
 */
package com.dallerio.woyaoyundong.util;

import java.util.Locale;

/**
 * 金额显示：分 → "¥12.50"
 */
public class PriceFormat {

    public static String format(long cents) {
        return String.format(Locale.CHINA, "¥%.2f", cents / 100.0);
    }
}
