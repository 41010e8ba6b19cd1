/*
 * Maps a payment result int to its label. getText checks values() one by one.
 */
package com.dallerio.woyaoyundong.model.vo.enums;

/**
 * The "pay_result" the payment screen returns.
 */
public enum PayResult {

    FAIL(0, "支付失败"),
    SUCCESS(1, "支付成功");

    private final int status;
    private final String text;

    PayResult(int status, String text) {
        this.status = status;
        this.text = text;
    }

    public int getStatus() {
        return status;
    }

    public static String getText(int status) {
        for (PayResult result : values()) {
            if (result.status == status) {
                return result.text;
            }
        }
        // Any unmatched code, such as 2, gets FAIL's label. As a result, every value except 1 is
        // shown as a failure.
        return FAIL.text;
    }
}
