/*
 * Pulls only the resultStatus value out of a raw result string by splitting it on semicolons. All
 * other parts are ignored.
 */
package com.dallerio.woyaoyundong.util;

import android.text.TextUtils;

/**
 * The old Alipay result string, e.g. "resultStatus={9000};memo={...};result={...}".
 */
public class AlipayResult {

    private String resultStatus;

    public AlipayResult(String rawResult) {
        // Null or empty input leaves resultStatus null.
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus=")) {
                // "resultStatus={" is 14 characters long, so the value starts after it and ends
                // before the last closing brace. For example, "resultStatus={9000}" yields "9000".
                resultStatus = part.substring("resultStatus={".length(), part.lastIndexOf("}"));
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
