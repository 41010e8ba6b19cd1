package com.dallerio.woyaoyundong.util;

import java.util.Locale;

/**
 * Amounts arrive in fen; they are shown in yuan with two decimals, e.g. 990 gives "9.90".
 */
public class PriceFormat {

    public static String format(long fen) {
        return String.format(Locale.US, "%.2f", fen / 100.0);
    }
}
