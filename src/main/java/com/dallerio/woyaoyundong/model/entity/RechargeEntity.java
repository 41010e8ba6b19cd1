/*
 * Only a getter, so amount stays 0 until filled; 2000 means 20.00.
 */
package com.dallerio.woyaoyundong.model.entity;

/**
 * Result of a card-secret top-up. The amount is in cents, like the account balance.
 */
public class RechargeEntity {

    private long amount;

    public long getAmount() {
        return amount;
    }
}
