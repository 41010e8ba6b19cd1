/*
 * Plain public fields, with tenantId tying the ticket to a tenant; a price of 1500 shows as 15.00.
 */
package com.dallerio.woyaoyundong.model.entity;

/**
 * A ticket of a stadium item. The price is in cents; entrance times are empty for all-day tickets.
 */
public class StadiumTicketEntity {

    public String id;
    public String tenantId;
    public String ticketName;
    public int price;
    public String entranceBeginTime;
    public String entranceEndTime;
}
