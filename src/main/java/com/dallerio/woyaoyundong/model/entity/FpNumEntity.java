/*
 * The fields have only getters, so they keep null and 0 until they are filled from the answer. An
 * unfilled entity therefore reports titleType 0, the same as a person. An invoiceAmount of 5000 is
 * 50.00.
 */
package com.dallerio.woyaoyundong.model.entity;

/**
 * Invoice data of an order: the amount that may be invoiced (in cents) and the saved receiver.
 * titleType 1 is a company, 0 a person.
 */
public class FpNumEntity {

    private long invoiceAmount;
    private int titleType;
    private String receiverTitle;
    private String taxpayerNo;
    private String receiverName;
    private String receiverPhone;
    private String receiverAddress;

    public long getInvoiceAmount() {
        return invoiceAmount;
    }

    public int getTitleType() {
        return titleType;
    }

    public String getReceiverTitle() {
        return receiverTitle;
    }

    public String getTaxpayerNo() {
        return taxpayerNo;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }
}
