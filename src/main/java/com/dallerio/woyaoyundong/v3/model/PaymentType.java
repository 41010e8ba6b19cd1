/*
 * Maps payment methods to int codes. The codes skip 3, so a constant's ordinal is not its code,
 * and callers must use getStatus() rather than ordinal().
 */
package com.dallerio.woyaoyundong.v3.model;

/**
 * 支付方式；status is the {PaymentType} path value of the order endpoints (YUDOU is the balance,
 * APPLE_PAY goes to UnionPay). ALIPAY and TENPAY are the 4 and 5 the VIP purchase sends as its payType.
 */
public enum PaymentType {

    PAYMENT_INVALID(0),
    YUDOU(1),
    MEMBER_CARD(2),
    ALIPAY(4),
    TENPAY(5),
    APPLE_PAY(6);

    private final int status;

    PaymentType(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
