/*
 * A single Serializable balance; a balance of 1234 cents shows as 12.34.
 */
package com.dallerio.woyaoyundong.model.entity;

import java.io.Serializable;

/**
 * The user's account. The balance is in cents.
 */
public class AccountEntity implements Serializable {

    private long balance;

    public long getBalance() {
        return balance;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }
}
