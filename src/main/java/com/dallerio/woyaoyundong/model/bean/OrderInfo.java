/*
 * Plain holder for one order's details: ids, stadium and user contact data, status and channel
 * codes with their display texts, several money amounts and the booked fields. All fields are
 * public and mutable, with no validation or derived values, so any code holding the object reads
 * and writes them directly. Its only behaviour is toString, which renders the fields as one debug
 * string.
 */
package com.dallerio.woyaoyundong.model.bean;

import java.util.List;

public class OrderInfo {

    public String orderId;
    public Object failInfo;
    public String latitude;
    public String longitude;
    public String remark;
    public String stadiumId;
    public String orderStatusMsg;
    public String orderNo;
    public String sportType;
    public String orderTime;
    public String tenantId;
    /**
     * orderType, channel and orderStatus are numeric codes, and their texts live in the separate
     * orderTypeMsg, channelMsg and orderStatusMsg fields; nothing here keeps a code and its text
     * in step.
     */
    public int orderType;
    public String userPhone;
    public int channel;
    public int orderStatus;
    public String stadiumName;
    public String orderTypeMsg;
    public String mainPictureUrl;
    public String channelMsg;
    public String paymentTime;
    public String introduction;
    public String address;
    /**
     * The amount fields (actualAmount, couponReturnAmount, discountAmount, couponAmount,
     * orderAmount, refundTotalAmount) are independent longs; this class computes no relation among
     * them, so actualAmount is whatever was stored, not orderAmount minus the discounts.
     */
    public long actualAmount;
    public String telephone;
    public String userName;
    public String userId;
    public String stadiumItemId;
    public String stadiumItemName;
    public Object orderAttr;
    public String fieldName;
    public String resourceDate;
    public int invoiceStatus;
    public boolean isServiceProvider;
    public ParamsPayOrder paramsPayOrder;
    public String stadiumImage;
    public long couponReturnAmount;
    public long discountAmount;
    public long couponAmount;
    public long orderAmount;
    /**
     * May be null when unset; toString then prints "null", and for a list it prints each
     * OrderField through that class's own toString.
     */
    public List<OrderField> orderField;
    public long refundTotalAmount;

    @Override
    public String toString() {
        // String concatenation turns null references into the text "null", so this never fails on
        // unset fields; String fields are wrapped in single quotes. The order differs from the
        // declaration order, and stadiumImage is left out.
        return "OrderInfo{" +
                "orderType=" + orderType +
                ", orderId='" + orderId + '\'' +
                ", userPhone='" + userPhone + '\'' +
                ", refundTotalAmount=" + refundTotalAmount +
                ", latitude='" + latitude + '\'' +
                ", channel=" + channel +
                ", orderStatus=" + orderStatus +
                ", discountAmount=" + discountAmount +
                ", stadiumName='" + stadiumName + '\'' +
                ", orderTypeMsg='" + orderTypeMsg + '\'' +
                ", remark='" + remark + '\'' +
                ", couponAmount=" + couponAmount +
                ", orderAmount=" + orderAmount +
                ", orderTime='" + orderTime + '\'' +
                ", mainPictureUrl='" + mainPictureUrl + '\'' +
                ", channelMsg='" + channelMsg + '\'' +
                ", failInfo=" + failInfo +
                ", paymentTime='" + paymentTime + '\'' +
                ", couponReturnAmount=" + couponReturnAmount +
                ", stadiumId='" + stadiumId + '\'' +
                ", introduction='" + introduction + '\'' +
                ", longitude='" + longitude + '\'' +
                ", orderStatusMsg='" + orderStatusMsg + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", address='" + address + '\'' +
                ", sportType='" + sportType + '\'' +
                ", actualAmount=" + actualAmount +
                ", telephone='" + telephone + '\'' +
                ", userName='" + userName + '\'' +
                ", userId='" + userId + '\'' +
                ", stadiumItemId='" + stadiumItemId + '\'' +
                ", stadiumItemName='" + stadiumItemName + '\'' +
                ", orderAttr=" + orderAttr +
                ", fieldName='" + fieldName + '\'' +
                ", resourceDate='" + resourceDate + '\'' +
                ", tenantId='" + tenantId + '\'' +
                ", invoiceStatus='" + invoiceStatus + '\'' +
                ", orderField=" + orderField +
                ", isServiceProvider=" + isServiceProvider +
                ", paramsPayOrder=" + paramsPayOrder +
                '}';
    }
}
