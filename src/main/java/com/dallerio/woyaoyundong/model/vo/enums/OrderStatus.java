/*
 * Names the order status ints 1 and 2. Screens compare an order's status with getStatus(), and
 * this enum has no constant for any other value.
 */
package com.dallerio.woyaoyundong.model.vo.enums;

/**
 * Order states the screens act on (OrderInfo.orderStatus).
 */
public enum OrderStatus {

    PAYABLE(1),
    PAID(2);

    private final int status;

    OrderStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
