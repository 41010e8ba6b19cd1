package com.dallerio.woyaoyundong.model.bean;

/**
 * One entry of the bookable resources of a stadium item on a date, handed to the resource grid.
 */
public class StadiumResource {
}
