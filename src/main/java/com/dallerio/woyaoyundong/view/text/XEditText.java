/*
 * Reformats the text on every edit through a TextWatcher. afterTextChanged removes the spaces,
 * regroups the raw characters by the pattern and writes the result back. The formatting flag stops
 * that write-back from being formatted again. With a null pattern the text is left as typed.
 */
package com.dallerio.woyaoyundong.view.text;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText that groups what is typed by a pattern: {4, 4, 4, 4} shows "1234 5678 9012 3456".
 * Characters past the pattern are dropped; getNonSeparatorText gives the text without the spaces.
 */
public class XEditText extends EditText {

    private static final String SEPARATOR = " ";
    private int[] pattern;
    /**
     * True only while the field is being rewritten, because s.replace triggers afterTextChanged
     * again.
     */
    private boolean formatting;

    public XEditText(Context context) {
        this(context, null);
    }

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting || pattern == null) {
                    return;
                }
                String raw = s.toString().replace(SEPARATOR, "");
                StringBuilder grouped = new StringBuilder();
                int pos = 0;
                // With the pattern {4, 4, 4, 4}, "12345" becomes "1234" and then " 5", giving
                // "1234 5". The loop ends when either the pattern or the raw text runs out.
                for (int i = 0; i < pattern.length && pos < raw.length(); i++) {
                    int end = Math.min(raw.length(), pos + pattern[i]);
                    // The separator goes before every group except the first, so the result never
                    // ends in a space.
                    grouped.append(i == 0 ? "" : SEPARATOR).append(raw, pos, end);
                    pos = end;
                }
                // Replacing only when the text differs means an edit that is already formatted
                // causes no second change.
                if (!grouped.toString().equals(s.toString())) {
                    formatting = true;
                    s.replace(0, s.length(), grouped);
                    formatting = false;
                }
            }
        });
    }

    /**
     * A new pattern applies from the next edit. Text already in the field is not regrouped until
     * then.
     */
    public void setPattern(int[] pattern) {
        this.pattern = pattern;
    }

    public String getNonSeparatorText() {
        return getText().toString().replace(SEPARATOR, "");
    }
}
