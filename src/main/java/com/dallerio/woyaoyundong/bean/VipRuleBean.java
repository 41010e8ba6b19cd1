/*
 * Plain data holder for one VIP recharge rule: identifiers, audit fields, amounts, a duration, an
 * effective type and a message, each exposed through a getter and setter. isSelect sits apart from
 * the other fields as an int marker with its own explicit initial value of 0.
 */
package com.dallerio.woyaoyundong.bean;

public class VipRuleBean {

    private String createdBy;
    /**
     * createdTime is a long, unlike the int amount and duration fields.
     */
    private long createdTime;
    private String creatorId;
    private boolean disabled;
    private int duration;
    /**
     * effectiveType is a plain String, so any value that is set is kept as given.
     */
    private String effectiveType;
    private String id;
    private int invalidAmount;
    private String message;
    private int rechargeAmount;
    private String updatedBy;
    private String updaterId;


    /**
     * The only field with an initializer; a new bean starts at 0 until setIsSelect changes it.
     */
    private int isSelect=0;

    public String getCreatedBy() {
        return createdBy;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public int getDuration() {
        return duration;
    }

    public String getEffectiveType() {
        return effectiveType;
    }

    public String getId() {
        return id;
    }

    public int getInvalidAmount() {
        return invalidAmount;
    }

    /**
     * Returns the int itself rather than a boolean, so callers compare it against a number.
     */
    public int getIsSelect() {
        return isSelect;
    }

    public String getMessage() {
        return message;
    }

    public int getRechargeAmount() {
        return rechargeAmount;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public String getUpdaterId() {
        return updaterId;
    }

    /**
     * The boolean field uses the is-prefix getter form; setDisabled is its setter.
     */
    public boolean isDisabled() {
        return disabled;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }


    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEffectiveType(String effectiveType) {
        this.effectiveType = effectiveType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInvalidAmount(int invalidAmount) {
        this.invalidAmount = invalidAmount;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRechargeAmount(int rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public void setUpdaterId(String updaterId) {
        this.updaterId = updaterId;
    }
}
