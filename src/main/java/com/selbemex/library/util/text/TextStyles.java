/*
 * Wraps a string in a new SpannableString with one span over [start, end): either a text colour or
 * an absolute text size in sp.
 */
package com.selbemex.library.util.text;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * 文字局部样式：[start, end) 范围内的文字
 */
public class TextStyles {

    /**
     * Each call starts from the plain string, so styles from two calls do not combine; indices
     * outside the text make setSpan throw.
     */
    public static SpannableString foregroundColor(String text, int start, int end, int color) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * sizeSp is in sp.
     */
    public static SpannableString applyTextSize(String text, int start, int end, int sizeSp) {
        SpannableString spannable = new SpannableString(text);
        // The true flag makes AbsoluteSizeSpan treat the size as scale-independent pixels.
        spannable.setSpan(new AbsoluteSizeSpan(sizeSp, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
