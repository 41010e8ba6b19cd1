/*
 * Converts dp to pixels and widens views relative to the screen width.
 */
package com.selbemex.library.util;

import android.content.Context;
import android.view.View;

/**
 * 尺寸换算
 */
public class DisplayUtil {

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 rounds the result instead of truncating it: 3 dp at density 1.5 is 4.5, which
        // becomes 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Makes a dialog's content view at least four fifths of the screen width.
     */
    public static void adjustViewSize(Context context, View view) {
        view.setMinimumWidth(ScreenUtil.getScreenWidth(context) * 4 / 5);
    }
}
