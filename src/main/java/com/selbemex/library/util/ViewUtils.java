package com.selbemex.library.util;

import android.content.Context;
import android.view.View;

/**
 * Set-up for a view just inflated by a custom view.
 */
public class ViewUtils {

    /**
     * The app's layouts are sized in dp, so there is nothing to adjust per screen.
     */
    public static void setup(Context context, View view) {
    }
}
