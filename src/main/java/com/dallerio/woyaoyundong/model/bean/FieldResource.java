package com.dallerio.woyaoyundong.model.bean;

/**
 * One bookable time slot of a field. The price is in cents.
 */
public class FieldResource {

    public String fieldName;
    public String start_period;
    public String end_period;
    public int price;
}
