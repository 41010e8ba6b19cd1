/*
 * Checks a password field with EditTextUtil, which reads the text and shows the error on the
 * field. A true result means invalid, so the caller stops.
 */
package com.dallerio.woyaoyundong.util;

import android.widget.EditText;

import com.selbemex.library.util.view.EditTextUtil;

/**
 * 输入内容校验
 */
public class StringUtils {

    /**
     * A password must be 6 to 16 characters after trimming. When it is not, the field shows why
     * and this returns true.
     */
    public static boolean isInvalidPassword(EditText editText) {
        // An empty field is handled first, with its own prompt, and the length test does not run.
        if (EditTextUtil.isEmpty(editText, "请输入密码")) {
            return true;
        }
        int length = EditTextUtil.getText(editText).length();
        // Inclusive bounds: 5 characters fails, 6 and 16 pass, and 17 fails.
        if (length < 6 || length > 16) {
            EditTextUtil.showError(editText, "密码长度为6-16位");
            return true;
        }
        return false;
    }
}
