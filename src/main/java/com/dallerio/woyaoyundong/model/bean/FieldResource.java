/*
 * Public fields filled from the backend. CreateStadiumResourceOrder copies id, fieldName, both
 * periods and price into an order line.
 */
package com.dallerio.woyaoyundong.model.bean;

/**
 * One bookable time slot of a field. The price is in cents; status 1 is free, 2 booked.
 */
public class FieldResource {

    public String id;
    public String fieldName;
    public String start_period;
    public String end_period;
    public int price;
    public int status;
}
