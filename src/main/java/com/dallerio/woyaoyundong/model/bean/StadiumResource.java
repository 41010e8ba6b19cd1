/*
 * Both fields are public and stay null until the parsed data fills them.
 */
package com.dallerio.woyaoyundong.model.bean;

import java.util.List;

/**
 * One entry of the bookable resources of a stadium item on a date, handed to the resource grid:
 * a field and its time slots, in time order.
 */
public class StadiumResource {

    public String fieldName;
    public List<FieldResource> resources;
}
