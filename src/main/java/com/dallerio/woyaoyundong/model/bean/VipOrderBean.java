/*
 * Plain bean for one VIP recharge order: who created and updated it, its order number, payment
 * status, recharge amount and rule, source, token and validity window. Each property has a getter
 * and a setter that store and return the value unchanged, with no validation or conversion.
 */
package com.dallerio.woyaoyundong.model.bean;

public class VipOrderBean {

    private int cancelTimeNum;
    private String createdBy;
    /**
     * createdTime, valBeginTime and valEndTime are raw longs; this class applies no unit or
     * time-zone conversion and never checks that valBeginTime comes before valEndTime.
     */
    private long createdTime;
    private String creatorId;
    private String id;
    private String orderNo;
    /**
     * paymentStatus and source are numeric codes whose meanings are not defined in this class.
     */
    private int paymentStatus;
    /**
     * An int here, while OrderInfo keeps its amounts as longs: moving this value into OrderInfo
     * widens implicitly, but moving an OrderInfo amount here needs an explicit cast that can
     * truncate large values.
     */
    private int rechargeAmount;
    private String rechargeRuleId;
    private int source;
    private String tokenId;
    private String updatedBy;
    private String updaterId;
    private String userId;
    private long valBeginTime;
    private long valEndTime;

    public int getCancelTimeNum() {
        return cancelTimeNum;
    }

    public void setCancelTimeNum(int cancelTimeNum) {
        this.cancelTimeNum = cancelTimeNum;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(int paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public int getRechargeAmount() {
        return rechargeAmount;
    }

    public void setRechargeAmount(int rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    public String getRechargeRuleId() {
        return rechargeRuleId;
    }

    public void setRechargeRuleId(String rechargeRuleId) {
        this.rechargeRuleId = rechargeRuleId;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public String getUpdaterId() {
        return updaterId;
    }

    public void setUpdaterId(String updaterId) {
        this.updaterId = updaterId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getValBeginTime() {
        return valBeginTime;
    }

    public void setValBeginTime(long valBeginTime) {
        this.valBeginTime = valBeginTime;
    }

    public long getValEndTime() {
        return valEndTime;
    }

    /**
     * User stores valEndTime as a String, so carrying this value into a User needs an explicit
     * conversion.
     */
    public void setValEndTime(long valEndTime) {
        this.valEndTime = valEndTime;
    }
}
