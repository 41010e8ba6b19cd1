/*
 * Hides the soft keyboard for a view's window, or for an activity through its focused view.
 */
package com.selbemex.library.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘
 */
public class KeyboardUtil {

    /**
     * Returns true only if the keyboard was open for this view's window and is now closed.
     */
    public static boolean hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm != null && imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused, the decor view still carries the window token.
            view = activity.getWindow().getDecorView();
        }
        // The activity overload discards whether anything was hidden.
        hideSoftInput(view);
    }
}
