/*
 * Reads an EditText's trimmed text and marks an empty field with an inline error that also takes
 * focus.
 */
package com.selbemex.library.util.view;

import android.text.TextUtils;
import android.widget.EditText;

/**
 * 输入框取值与错误提示
 */
public class EditTextUtil {

    /**
     * The text with surrounding whitespace removed.
     */
    public static String getText(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * When the trimmed text is empty, shows errorMsg on the field and returns true.
     */
    public static boolean isEmpty(EditText editText, String errorMsg) {
        // Whitespace-only input counts as empty because getText trims first.
        if (TextUtils.isEmpty(getText(editText))) {
            showError(editText, errorMsg);
            return true;
        }
        return false;
    }

    public static void showError(EditText editText, String errorMsg) {
        // Focus comes first so the error popup shows on this field.
        editText.requestFocus();
        editText.setError(errorMsg);
    }
}
