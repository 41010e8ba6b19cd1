/*
 * Public fields for one order line. fieldName, resourceDate, beginTime and endTime describe a
 * slot, while ticketName, ticketNum and the entrance times and code describe a ticket.
 */
package com.dallerio.woyaoyundong.model.bean;

/**
 * One line of an order: a field slot (orderType 1) or a ticket (orderType 2). The amount is in
 * cents; paymentStatus 2 means paid.
 */
public class OrderField {

    public String orderDetailId;
    public String orderFieldId;
    public String sportType;
    public String fieldName;
    public String resourceDate;
    public String beginTime;
    public String endTime;
    public String ticketName;
    public int ticketNum;
    public String entranceBeginTime;
    public String entranceEndTime;
    public long entranceCode;
    public long amount;
    public int paymentStatus;
}
