/*
 * Plain data holder for the result of a VIP cancel action: a message and two flags, vip and
 * noTimes, with a getter and setter each.
 */
package com.dallerio.woyaoyundong.bean;

public class VipCancelResultBean {

    private String message;
    private boolean vip;
    private boolean noTimes;

    public String getMessage() {
        return message;
    }

    public boolean isNoTimes() {
        return noTimes;
    }

    public boolean isVip() {
        return vip;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNoTimes(boolean noTimes) {
        this.noTimes = noTimes;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }
}
